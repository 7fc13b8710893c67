// Stand-in for a Facebook Audience Network class under its shortened name (com.facebook.ads.bb): the
// code only tests that the class is present.
package com.facebook.ads;

public class bb {
}
