// Stand-in for Facebook Audience Network's AdChoicesView under the shortened name the code also
// uses (com.facebook.ads.b_2).
package com.facebook.ads;

import android.content.Context;

public class b_2 extends AdChoicesView {
    public b_2(Context context, af ad, boolean expandable) {
        super(context, ad, expandable);
    }
}
