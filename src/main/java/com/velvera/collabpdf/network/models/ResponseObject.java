package com.velvera.collabpdf.network.models;

/**
 * Holds every reply's code, data and msg.
 */
public class ResponseObject {
    public int code;
    public Object data;
    public String msg;
}
