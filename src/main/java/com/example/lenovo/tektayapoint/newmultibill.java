/*
 * Declares newmultibill as an empty public class with no members.
 */
package com.example.lenovo.tektayapoint;

public class newmultibill {
}
