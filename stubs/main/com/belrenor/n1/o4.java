// A stand-in for an outside SDK's dialog options type (obfuscated as com.belrenor.n1.o4); callers only pass it on.
package com.belrenor.n1;

public class o4 {
}
