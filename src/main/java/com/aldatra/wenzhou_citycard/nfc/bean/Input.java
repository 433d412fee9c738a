/*
 * An empty class passed to CardHelper's connect and command methods; it has no fields.
 */
package com.aldatra.wenzhou_citycard.nfc.bean;

public class Input {
}
