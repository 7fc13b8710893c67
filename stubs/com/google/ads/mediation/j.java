// Stand-in for Google Mobile Ads' mediation server-parameters base class, under the shortened name
// the code uses (com.google.ads.mediation.j): its subclasses declare their parameters as fields
// marked with l.
package com.google.ads.mediation;

public class j {
}
