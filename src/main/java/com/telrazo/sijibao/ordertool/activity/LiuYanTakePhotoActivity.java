/*
 * Takes a photo with the system camera into a file chosen by getPhotoPath, previews it, and
 * returns the file's path under "url" with result code 111. onCreate launches the camera with
 * request 110 only on first creation, and the path survives recreation through "ImageFilePath" in
 * the saved state. refresh retakes into a new file, and sure returns the current one. Results for
 * request 111 are either relayed upward or end the screen.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.volley.BaseVolley;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.frg_take_photo_new)
public class LiuYanTakePhotoActivity extends BaseTakePhotoActivity {
	File file;
	public boolean isNeedTailor = false;
	public boolean isUpload = true;
	boolean isFixed;

	@ViewById(R.id.image)
	ImageView imageView;

	@ViewById(R.id.buttomLayout)
	RelativeLayout buttomLayout;

	public static Intent intentBuilder(Context context) {
		return LiuYanTakePhotoActivity_.intent(context).get();

	}

	/**
	 * Flags come from intent extras with defaults. When isNeedTailor is true, a captured photo is
	 * not previewed.
	 */
	@AfterViews
	public void afterView() {
		isNeedTailor = getIntent().getBooleanExtra("isNeedTailor", false);

		isFixed = getIntent().getBooleanExtra("isFixed", false);
		isUpload = getIntent().getBooleanExtra("isUpload", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the saved path is restored and the camera is not launched a second time.
		if (savedInstanceState != null) {
			file = new File(savedInstanceState.getString("ImageFilePath"));
		} else {
			file = getPhotoPath();
			Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
			Uri imageUri = Uri.fromFile(file);
			// EXTRA_OUTPUT makes the camera write to this file, so the result is judged by the
			// file rather than by returned data.
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent1, 110);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// file is always set by onCreate on both branches, so it is non-null by the time state is
		// saved.
		outState.putString("ImageFilePath", file.getAbsolutePath());
	}

	@Click
	public void sure() {
		Intent intent = new Intent();
		intent.putExtra("url", file.getAbsolutePath());
		// Result code 111 is used instead of RESULT_OK; callers must match on it.
		getActivity().setResult(111, intent);
		getActivity().finish();

	}

	@Click
	public void refresh() {
		file = getPhotoPath();
		Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
		Uri imageUri = Uri.fromFile(file);
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent1, 110);
	}

	@Override
	protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
		super.onActivityResult(requsetCode, resultCode, data);
		if (requsetCode == 110 && resultCode == Activity.RESULT_OK) {
			// Success requires a non-empty file at the path. An empty or missing file makes the
			// screen report failure and close.
			if (file.exists() && file.length() > 0) {

				if (!isNeedTailor) {
					imageView.setVisibility(View.VISIBLE);
					buttomLayout.setVisibility(View.VISIBLE);

					BaseVolley.getSDImageLoader(getActivity()).get(getActivity(), file.getAbsolutePath(), imageView);
				}
			} else {
				toastInfo("拍摄失败，请重新拍摄");
				getActivity().finish();
			}
		} else if (requsetCode == 110 && resultCode == Activity.RESULT_CANCELED) {
			getActivity().finish();
		} else if (requsetCode == 111 && resultCode == 111 && data != null) {
			boolean isBack = data.getBooleanExtra("isBack", false);
			if (isBack) {
				getActivity().finish();
			} else if (data != null && data.getStringExtra("url") != null) {
				Intent intent = new Intent();
				intent.putExtra("url", data.getStringExtra("url"));
				getActivity().setResult(111, intent);
				getActivity().finish();
			}
		}
	}
}
