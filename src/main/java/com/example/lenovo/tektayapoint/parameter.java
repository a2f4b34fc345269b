/*
 * Pads with spaces to tot characters: strkiri adds them on the right so the text stays left,
 * strkanan adds them on the left; input that is already tot or longer comes back unchanged.
 */
package com.example.lenovo.tektayapoint;

public class parameter {


    public static String strkiri(String isi,int tot)
    {String a="";
        int s=1,jml = 0;
        jml=tot-isi.length();
        for(s=1;s<=jml;s++)
        {
            a=a+" ";
        }

        a=isi+a;


        return a;
    }



    public static String strkanan(String isi,int tot)
    {String a="";
        int s=1,jml = 0;
        jml=tot-isi.length();
        for(s=1;s<=jml;s++)
        {
            a=a+" ";
        }

        a=a+isi;


        return a;
    }
}
