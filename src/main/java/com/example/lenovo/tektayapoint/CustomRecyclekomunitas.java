package com.example.lenovo.tektayapoint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the community menu grid. Each row shows a title and icon from menu_kom. What a tap
 * does depends only on the row's position, so the order of the supplied list must match the
 * branches in the click handler.
 */
public class CustomRecyclekomunitas extends RecyclerView.Adapter<CustomRecyclekomunitas.ViewHolder>
{
    /**
     * Static, so every instance of this adapter shares one list. Constructing an adapter with a
     * list replaces it for all existing instances.
     */
    private static ArrayList<menu_kom> dataSet;
    private Context context;

    /**
     * A static nested holder keeps no reference to the adapter. Click handling relies only on the
     * holder's own position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvVersionName;
        public ImageView iconView;
        public menu_kom feed1;
        private Context context;
        public ImageView test,test1,test2,test3,test4,test5,test6,test7,test8,test9,test10,test11,test12,test13,test14,test15,test16;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvVersionName = (TextView) itemLayoutView.findViewById(R.id.tvTitle);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.itemImage);
            // The font is loaded from assets each time a holder is created, not once per adapter.
            // setTextSize with no unit means sp, so 10 scales with the user's font-size setting.
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/montserrat_regular.ttf");
            tvVersionName.setTypeface(type);
            tvVersionName.setTextSize(10);

            // There is one listener per holder, set when it is created. Holders are rebound to
            // other rows, so the position is read at tap time rather than captured at bind.
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the position as last laid out and can lag behind
                    // pending adapter changes. It is -1 for a holder not in the layout, which
                    // matches no branch, and so does any position above 7. Such taps do nothing.
                    if (getLayoutPosition() == 0) {
                        Intent i = new Intent(v.getContext(), tagpascapln.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 1) {
                        Intent i = new Intent(v.getContext(), newtagpusa.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 2) {
                        Intent i = new Intent(v.getContext(), newtagprepaid.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 3) {
                        Intent i = new Intent(v.getContext(), newtagaketdata.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 4) {
                        Intent i = new Intent(v.getContext(), tagpdam.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 5) {
                        Intent i = new Intent(v.getContext(), tagleasing.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 6) {
                        Intent i = new Intent(v.getContext(), tagbpjsks.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 7) {
                        // Position 7 opens a bottom sheet of further choices instead of starting
                        // an activity. A new dialog is built on every tap, and the test fields are
                        // overwritten with that dialog's views.
                        final Dialog customView = new BottomSheetDialog(v.getContext());
                        customView.setContentView(R.layout.layout9);

                        // findViewById must come after setContentView. Before it the dialog has no
                        // content, every lookup returns null, and the setOnClickListener calls
                        // below would throw. Field testN holds itemImage(N+1), so test holds
                        // itemImage1 and test15 holds itemImage16.
                        test = (ImageView) customView.findViewById(R.id.itemImage1);
                        test1 = (ImageView) customView.findViewById(R.id.itemImage2);
                        test2 = (ImageView) customView.findViewById(R.id.itemImage3);
                        test3 = (ImageView) customView.findViewById(R.id.itemImage4);
                        test4 = (ImageView) customView.findViewById(R.id.itemImage5);
                        test5 = (ImageView) customView.findViewById(R.id.itemImage6);
                        test6 = (ImageView) customView.findViewById(R.id.itemImage7);
                        test7 = (ImageView) customView.findViewById(R.id.itemImage8);
                        test8 = (ImageView) customView.findViewById(R.id.itemImage9);
                        test9 = (ImageView) customView.findViewById(R.id.itemImage10);
                        test10 = (ImageView) customView.findViewById(R.id.itemImage11);
                        test11 = (ImageView) customView.findViewById(R.id.itemImage12);
                        test12 = (ImageView) customView.findViewById(R.id.itemImage13);
                        test13 = (ImageView) customView.findViewById(R.id.itemImage14);
                        test14 = (ImageView) customView.findViewById(R.id.itemImage15);
                        test15 = (ImageView) customView.findViewById(R.id.itemImage16);
                        test16 = (ImageView) customView.findViewById(R.id.itemImage17);

                        // The first seven sheet entries open the same activities as row positions
                        // 0 to 6, in the same order.
                        test.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here v is the tapped image inside the sheet, so the activity is
                                // started from that view's context, not the row's.
                                Intent i = new Intent(v.getContext(), tagpascapln.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        test1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagpusa.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        test2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagprepaid.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        test3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagaketdata.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        test4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagpdam.class);
                                v.getContext().startActivity(i);
                            }
                        });


                        test5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagleasing.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        test6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagbpjsks.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        // Entries from here on reach activities that have no row of their own in
                        // the grid.
                        test7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagtelkom.class);
                                v.getContext().startActivity(i);
                            }
                        });
                        test8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagpbb.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        test9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagtvpasca.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        test10.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), ovo.class);
                                v.getContext().startActivity(i);
                            }
                        });

						test11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagpascahp.class);
                                v.getContext().startActivity(i);
                            }
                        });

						test12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagasuransi.class);
                                v.getContext().startActivity(i);
                            }
                        });

						test13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagtvprabayar.class);
                                v.getContext().startActivity(i);
                            }
                        });
					 test14.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagvoucher.class);
                                v.getContext().startActivity(i);
                            }
                        });
						
					 test15.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), setoran.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        // Lets the user dismiss the sheet without picking an entry.
                        customView.setCancelable(true);
                        customView.show();

                    }
                }
            });
        }
    }

    /**
     * Stores the given list itself, not a copy, in the shared static field. Later changes to that
     * list show up once the adapter is notified.
     */
    public CustomRecyclekomunitas(ArrayList<menu_kom> os_versions1)
    {
        dataSet = os_versions1;
    }

    /**
     * Sets only the context. dataSet keeps whatever a list constructor last stored. If none has
     * run, getItemCount and onBindViewHolder throw NullPointerException.
     */
    public CustomRecyclekomunitas(Context context)
    {
        this.context = context;
    }


    @Override
    public CustomRecyclekomunitas.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_* attributes on the layout's root element are not
        // applied. The RecyclerView supplies the item's layout params instead.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_menubutton,null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomRecyclekomunitas.ViewHolder viewHolder, int i) {
        // i lies in [0, getItemCount()). getThumbnail must return a drawable resource id, since it
        // is passed to setImageResource.
        menu_kom fp = dataSet.get(i);
        viewHolder.tvVersionName.setText(fp.getTitle());
        viewHolder.iconView.setImageResource(fp.getThumbnail());
        // Kept on the holder only. The click handler does not read it and dispatches by position.
        viewHolder.feed1= fp;
    }

    @Override
    public int getItemCount()
    {
        // The count decides which click branches can be reached. With fewer than 8 items, the
        // bottom-sheet row never appears.
        return dataSet.size();
    }
}
