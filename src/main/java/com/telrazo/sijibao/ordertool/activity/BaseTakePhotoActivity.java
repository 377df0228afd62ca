/*
 * Builds a file for a new photo: a folder named sijibao under external storage when it is mounted,
 * otherwise under the app cache, and a file name from the current time as yyyyMMdd_HHmmss.jpg, so
 * two photos in the same second get the same name.
 */
package com.telrazo.sijibao.ordertool.activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseTakePhotoActivity extends BaseActivity {
    protected File getPhotoPath() {
        File dir = getPhotoDirectory();
        // The result of mkdirs is not checked; an existing folder needs no creating.
        dir.mkdirs();
        return(new File(dir, getPhotoFilename()));
    }

    protected File getPhotoDirectory() {
        //SD卡是否已挂载
        boolean isSDExist = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        File file;

        if(isSDExist){
            file = new File(android.os.Environment.getExternalStorageDirectory() + "/sijibao");
        }else{
            file = new File(getActivity().getCacheDir() + "/sijibao");
        }

        return file;
    }

    protected String getPhotoFilename() {
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date());

        return(ts + ".jpg");
    }

}
