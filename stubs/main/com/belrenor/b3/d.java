// A stand-in for an ads SDK's ad offer model (obfuscated as com.belrenor.b3.d); callers only pass it on.
package com.belrenor.b3;

public class d {
}
