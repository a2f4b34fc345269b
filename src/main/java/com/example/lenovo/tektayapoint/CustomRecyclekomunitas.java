/*
 * Turns a list of menu_kom items into menu buttons, each showing a title and an icon, and turns a
 * tap into navigation. onCreateViewHolder inflates the button layout and builds a ViewHolder. The
 * ViewHolder sets the font and installs the tap handler once, and onBindViewHolder then only fills
 * in the text, the image and the item reference for each index. The tap handler picks its target
 * from the holder's layout position, not from the bound item, so the list order must match the
 * fixed table of positions and screens. Position 7 opens a bottom sheet with a larger set of
 * choices instead of a single screen, and the item list sits in a static field shared by every
 * adapter instance.
 */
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

public class CustomRecyclekomunitas extends RecyclerView.Adapter<CustomRecyclekomunitas.ViewHolder>
{
    /**
     * Because this field is static, it belongs to the class: each call of the list constructor
     * replaces the list for every existing adapter too, and the Context constructor leaves it
     * unchanged. getItemCount and onBindViewHolder read it without a null check, so a list must
     * have been given before the adapter is attached.
     */
    private static ArrayList<menu_kom> dataSet;
    private Context context;

    /**
     * As a static nested class, the holder keeps no reference to the adapter and works only from
     * its own views and its position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvVersionName;
        public ImageView iconView;
        public menu_kom feed1;
        private Context context;
        /**
         * These are filled only when position 7 is tapped, from the bottom sheet built for that
         * tap, and stay null until then. Each later tap points them at the views of the newest
         * sheet.
         */
        public ImageView itemImage1,itemImage2,itemImage3,itemImage4,itemImage5,itemImage6,itemImage7,itemImage8,itemImage9,itemImage10,itemImage11,itemImage12,itemImage13,itemImage14,itemImage15,itemImage16,itemImage17;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvVersionName = (TextView) itemLayoutView.findViewById(R.id.tvTitle);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.itemImage);
            // The font is loaded from assets once for each holder created. Holders are reused
            // across binds, so this cost does not come back on every scroll. setTextSize(10) below
            // is in scaled pixels, the default unit of TextView.
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/montserrat_regular.ttf");
            tvVersionName.setTypeface(type);
            tvVersionName.setTextSize(10);

            // The listener is set once per holder and reads getLayoutPosition at tap time, so a
            // recycled holder routes by its current position. For example, the item bound at index
            // 4 opens tagpdam whatever its title or icon says. A position above 7 matches no
            // branch, and tapping it does nothing.
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                        // an activity. A new dialog is built on every tap, and the itemImage fields are
                        // overwritten with that dialog's views.
                        final Dialog customView = new BottomSheetDialog(v.getContext());
                        // layout9 must contain every id looked up below. A missing id gives null,
                        // and the setOnClickListener call for that field then throws a
                        // NullPointerException.
                        customView.setContentView(R.layout.layout9);

                        // findViewById must come after setContentView. Before it the dialog has no
                        // content, every lookup returns null, and the setOnClickListener calls
                        // below would throw.
                        itemImage1 = (ImageView) customView.findViewById(R.id.itemImage1);
                        itemImage2 = (ImageView) customView.findViewById(R.id.itemImage2);
                        itemImage3 = (ImageView) customView.findViewById(R.id.itemImage3);
                        itemImage4 = (ImageView) customView.findViewById(R.id.itemImage4);
                        itemImage5 = (ImageView) customView.findViewById(R.id.itemImage5);
                        itemImage6 = (ImageView) customView.findViewById(R.id.itemImage6);
                        itemImage7 = (ImageView) customView.findViewById(R.id.itemImage7);
                        itemImage8 = (ImageView) customView.findViewById(R.id.itemImage8);
                        itemImage9 = (ImageView) customView.findViewById(R.id.itemImage9);
                        itemImage10 = (ImageView) customView.findViewById(R.id.itemImage10);
                        itemImage11 = (ImageView) customView.findViewById(R.id.itemImage11);
                        itemImage12 = (ImageView) customView.findViewById(R.id.itemImage12);
                        itemImage13 = (ImageView) customView.findViewById(R.id.itemImage13);
                        itemImage14 = (ImageView) customView.findViewById(R.id.itemImage14);
                        itemImage15 = (ImageView) customView.findViewById(R.id.itemImage15);
                        itemImage16 = (ImageView) customView.findViewById(R.id.itemImage16);
                        itemImage17 = (ImageView) customView.findViewById(R.id.itemImage17);

                        // The first seven icons in the sheet open the same screens as list
                        // positions 0 to 6, in the same order. Inside these handlers, v is the
                        // tapped icon in the sheet, not the list item that opened it.
                        itemImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagpascapln.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        itemImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagpusa.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        itemImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagprepaid.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        itemImage4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagaketdata.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        itemImage5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagpdam.class);
                                v.getContext().startActivity(i);
                            }
                        });


                        itemImage6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagleasing.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        itemImage7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagbpjsks.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        // Icons 8 to 16 open screens that no list position in this adapter reaches
                        // directly, so the sheet is the only way to them from here.
                        itemImage8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagtelkom.class);
                                v.getContext().startActivity(i);
                            }
                        });
                        itemImage9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagpbb.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        itemImage10.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagtvpasca.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        itemImage11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), ovo.class);
                                v.getContext().startActivity(i);
                            }
                        });

						itemImage12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagpascahp.class);
                                v.getContext().startActivity(i);
                            }
                        });

						itemImage13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), tagasuransi.class);
                                v.getContext().startActivity(i);
                            }
                        });

						itemImage14.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagtvprabayar.class);
                                v.getContext().startActivity(i);
                            }
                        });
					 itemImage15.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), newtagvoucher.class);
                                v.getContext().startActivity(i);
                            }
                        });
						
					 itemImage16.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(v.getContext(), setoran.class);
                                v.getContext().startActivity(i);
                            }
                        });

                        // Being cancelable, the sheet closes when the user presses back or touches
                        // outside it. Starting an activity from one of its icons does not close
                        // it, since no handler here calls dismiss.
                        customView.setCancelable(true);
                        customView.show();

                    }
                }
            });
        }
    }

    /**
     * The given list is stored in the static field and kept as the same object. Later changes to
     * it appear on screen only after the caller notifies the adapter of them.
     */
    public CustomRecyclekomunitas(ArrayList<menu_kom> os_versions1)
    {
        dataSet = os_versions1;
    }

    /**
     * This constructor keeps only the context. dataSet stays as the last list constructor set it,
     * which is null if none has run.
     */
    public CustomRecyclekomunitas(Context context)
    {
        this.context = context;
    }


    @Override
    public CustomRecyclekomunitas.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root means the layout_width and layout_height of the item's root
        // view are not turned into layout params here. The layout manager supplies default params
        // when it adds the view.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_menubutton,null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomRecyclekomunitas.ViewHolder viewHolder, int i) {
        // i runs from 0 to getItemCount() minus one. Holders are recycled, so every bind
        // overwrites the title and the icon, and feed1 records the item bound last.
        menu_kom fp = dataSet.get(i);
        viewHolder.tvVersionName.setText(fp.getTitle());
        viewHolder.iconView.setImageResource(fp.getThumbnail());
        viewHolder.feed1= fp;
    }

    @Override
    public int getItemCount()
    {
        // This throws a NullPointerException if no list has been given yet, because dataSet is
        // then null.
        return dataSet.size();
    }
}
