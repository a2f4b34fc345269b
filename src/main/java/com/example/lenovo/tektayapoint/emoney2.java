/*
 * Empty class with no fields or methods.
 */
package com.example.lenovo.tektayapoint;

public class emoney2 {
}
