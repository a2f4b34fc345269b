/*
 * Writes pipe-delimited text to a CSV file under a CSV folder in external storage, creating the
 * folder if needed and appending when the file already exists.
 */
package com.example.lenovo.tektayapoint;

import android.os.Environment;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class savetocsv {


    public void simpancsv(String datanya, String judul, String fileName) throws IOException {
        CSVWriter writer;
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/CSV";
        String filePath = baseDir + File.separator + fileName;
        File f;

        File pdir = new File(baseDir);
        if (!pdir.exists()) {
            pdir.mkdirs();
        }

        f = new File(filePath);
        if (f.exists() && !f.isDirectory()) {
            // append to the existing file
            FileWriter mFileWriter = new FileWriter(filePath, true);
            writer = new CSVWriter(mFileWriter);
        } else {
            writer = new CSVWriter(new FileWriter(filePath));
        }

        // The header row is written on every call, before the data; rows split on '~' and cells on
        // '|', so "a|b~c|d" writes rows [a,b] and [c,d].
        writer.writeNext(judul.split("\\|"));

        String[] pec = datanya.split("\\~");
        for (int i = 0; i < pec.length; i++) {
            writer.writeNext(pec[i].split("\\|"));
        }

        writer.close();

    }

}
