// A stand-in for an outside SDK's dialog owner type (obfuscated as com.belrenor.a3.a_2); callers only pass it on.
package com.belrenor.a3;

public class a_2 {
}
