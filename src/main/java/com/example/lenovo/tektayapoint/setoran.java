package com.example.lenovo.tektayapoint;

/**
 * Setoran (topup's button and tile 16 of the PPOB sheet). ovo is this screen under another name:
 * layout_setoran, InqSetoranAsyncTask, IDKODE "BSET".
 */
public class setoran extends ovo {
}
