package com.example.lenovo.tektayapoint;

/**
 * PPOB menu (menu1's button). It is lainya1, the 18-tile PPOB grid, under the name menu1 starts.
 */
public class ppob extends lainya1 {
}
