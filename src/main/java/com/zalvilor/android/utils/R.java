package com.zalvilor.android.utils;

public final class R {
  public static final class string {
    private string() {
    }

    public static final int out_tip = 2131689982;
  }

  public static final class layout {
    private layout() {
    }

    public static final int layout_out_load_progress = 2131493028;
  }

  public static final class id {
    private id() {
    }

    public static final int iv_progress = 2131362210;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int icon_loading = 2131231378;
  }
}
