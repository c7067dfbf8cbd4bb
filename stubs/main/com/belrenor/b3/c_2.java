// A stand-in for an outside SDK's dialog item type (obfuscated as com.belrenor.b3.c_2); callers only pass it on.
package com.belrenor.b3;

public class c_2 {
}
