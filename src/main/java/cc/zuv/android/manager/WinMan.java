package cc.zuv.android.manager;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size, as width*height pixels.
 */
public class WinMan {
	private final Context context;

	public WinMan(Context context) {
		this.context = context;
	}

	public String getScreenInfo() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
