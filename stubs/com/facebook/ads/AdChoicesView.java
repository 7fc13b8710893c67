// Stand-in for Facebook Audience Network's AdChoicesView: the small "AdChoices" label shown beside
// a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, af ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
