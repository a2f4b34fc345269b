package com.example.lenovo.tektayapoint;

public class parameter {


    public static String strkiri(String bln,int tot)
    {String a="";
        int s=1,jml = 0;
        jml=tot-bln.length();
        for(s=1;s<=jml;s++)
        {
            a=a+" ";
        }

        a=bln+a;


        return a;
    }



    public static String strkanan(String bln,int tot)
    {String a="";
        int s=1,jml = 0;
        jml=tot-bln.length();
        for(s=1;s<=jml;s++)
        {
            a=a+" ";
        }

        a=a+bln;


        return a;
    }
}
