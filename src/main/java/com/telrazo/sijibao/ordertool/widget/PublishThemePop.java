/*
 * Bottom pop-up panel offering take-photo, pick-from-album and cancel actions. Each tap posts a
 * PopOprateEvent on the shared bus instead of calling back directly, so the host must subscribe to
 * that event. Instances come from builder, which returns the generated subclass; that subclass
 * binds the views and then runs afterView.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.utl.BusProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pop_publish_theme)
public class PublishThemePop extends LinearLayout {
    @ViewById(R.id.empty)
    View emptyView;

    @ViewById(R.id.cancel)
    TextView cancelText;

    @ViewById(R.id.choiceFromPhone)
    TextView phoneText;

    @ViewById(R.id.takePhoto)
    TextView takePhotoText;

    public class PopOprateEvent {
        public int type;//1.拍照 2.手机相册 3.取消操作
    }


    public PublishThemePop(Context context) {
        super(context);
    }


    public static PublishThemePop builder(Context context) {
        return PublishThemePop_.build(context);
    }

    /**
     * Custom labels. If they are set before the views bind, afterView applies them; after binding,
     * the setters apply them directly.
     */
    String content1;
    String content2;

    /**
     * Empty or null labels fall back to the default texts.
     */
    @AfterViews
    public void afterView(){
        if (!TextUtils.isEmpty(content1)){
        takePhotoText.setText(content1);}
         else {
            takePhotoText.setText("拍照");
        }

        if (!TextUtils.isEmpty(content2)){
            phoneText.setText(content2);
        }else{
            phoneText.setText("从手机相册选择");
        }
    }


    /**
     * Handles taps on the empty area by consuming them without posting any event.
     */
    @Click(R.id.empty)
    public void empty(){

    }

    @Click(R.id.cancel)
    public void cancel(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 3;
        BusProvider.getInstance().post(event);
    }

    @Click(R.id.takePhoto)
    public void takePhoto(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 1;
        BusProvider.getInstance().post(event);
    }

    @Click(R.id.choiceFromPhone)
    public void phone(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 2;
        BusProvider.getInstance().post(event);
    }

    /**
     * Once the views are bound, the text is set directly, so an empty string here shows a blank
     * label instead of the default.
     */
    public void setBtnText(String content)
    {
        this.content1 = content;
        if (takePhotoText!= null ) takePhotoText.setText(content1);
    }

    public void setBtnText2(String content)
    {
        this.content2 = content;
        if (phoneText!= null ) phoneText.setText(content2);
    }


}
