package cc.zuv.android.manager;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed package facts.
 */
public class PkgMan {
	private final Context context;

	public PkgMan(Context context) {
		this.context = context;
	}

	/** The version code of the package, 0 when it is not installed. */
	public int getVerCode(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
