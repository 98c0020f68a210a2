/*
 * Composes a new health record from text and up to six photos, then uploads the photos and saves
 * the record. Picked photos arrive in onActivityResult and become thumbnail tiles inserted at the
 * front of the flow layout, whose last child is always the add tile. Publishing validates the text
 * and photo count, collects the tiles' file paths into uploadImagePath and uploads each one from a
 * background thread. Every successful upload appends the server path to uploadSucessPath, and when
 * both lists reach the same size the paths are joined and SaveRecord posts the record. A saved
 * record finishes the activity with RESULT_OK.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.flowlayout.FlowLayout;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.config.Config;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyCameraUtilWebView;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.common.util.ScaleImageSizeUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LookAfter_RecordPublish_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_topTitle;
    private EditText et_inputcontent;
    private Button btn_publish;
    private FlowLayout fl_fabutupian;
    private RelativeLayout rl_addpicture;
    private MyCameraUtilWebView myCameraUtil;
    /**
     * Screen density from initViews; getBitmap scales its 74-unit thumbnail bound by it, so images
     * can only be decoded correctly after initViews has run.
     */
    float density;
    //被关注者（健康记录所属人）的id（careId），主动关注者（发布人的id）
    private String careId;
    /**
     * Server-side paths returned by completed uploads, in completion order; its size reaching
     * uploadImagePath's size is the signal that every upload succeeded.
     */
    private ArrayList<String> uploadSucessPath = new ArrayList<>();
    /**
     * Local file paths read from the image tiles' tags when publishing starts.
     */
    private ArrayList<String> uploadImagePath = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookafter_publish);

        initTitle();
        initGetIntent();
        initViews();
    }

    private void initTitle() {
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("发布健康记录");
    }

    private void initGetIntent() {
        careId = getIntent().getStringExtra("careId");
        if (!DataUtil.isnotnull(careId)) {
            showToast(this, "加载错误");
            // careId is set to an empty string rather than left null; onCreate still runs
            // initViews after this method returns.
            careId = "";
            finishMySelf(this);
        }
    }


    private void initViews() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density; // 屏幕密度


        et_inputcontent = (EditText) findViewById(R.id.et_inputcontent);
        rl_addpicture = (RelativeLayout) findViewById(R.id.rl_addpicture);
        fl_fabutupian = (FlowLayout) findViewById(R.id.fl_fabutupian);

        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);

        // The "add" tag marks this tile so updateDataToServer can skip it when collecting paths;
        // the tile stays a child of the flow layout even while hidden.
        rl_addpicture.setTag("add");
        rl_addpicture.setOnClickListener(this);

        // 图片选择
        myCameraUtil = new MyCameraUtilWebView();
    }

    private void addImaview(String imagepath) {
        View Rl_imageView = LayoutInflater.from(context).inflate(R.layout.custom_circleclass_publishaddpic, null);
        ImageView iv_image = (ImageView) Rl_imageView.findViewById(R.id.iv_image);
        ImageView iv_chacha = (ImageView) Rl_imageView.findViewById(R.id.iv_chacha);

        iv_image.setImageBitmap(getBitmap(imagepath));

        // The tile root's tag holds the local file path, which updateDataToServer later reads back
        // as the upload source.
        Rl_imageView.setTag(imagepath);
        // The delete icon is tagged "images" so onClick can tell it apart from the add tile and
        // the publish button.
        iv_chacha.setTag("images");
        iv_chacha.setOnClickListener(this);
        // Inserting at index 0 keeps the add tile last and puts the newest photo first.
        fl_fabutupian.addView(Rl_imageView, 0);
        // Seven children means six photos plus the add tile, so the add tile is hidden at the
        // sixth photo; onClick shows it again when a removal brings the count back to six.
        if (fl_fabutupian.getChildCount() == 7)
            rl_addpicture.setVisibility(View.GONE);

    }

    private Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /* 不去真的解析图片，只是获取图片的头部信息，包含宽高等； */
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight; its return
        // value is replaced by the second decode.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // 获取的比要求的大就得缩小采样
        if (options.outWidth > 74 * density || options.outHeight > 74 * density) {
            float dim = 0;
            // 通过计算得到比例系数
            if (options.outWidth / ((int) (74 * density)) - options.outHeight / ((int) (74 * density)) > 0) {
                dim = options.outHeight / ((int) (74 * density));
            } else {
                dim = options.outWidth / ((int) (74 * density));
            }
            options.inSampleSize = (int) dim;
        }
        options.inJustDecodeBounds = false;

        return bitmap = BitmapFactory.decodeFile(path, options);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results share one path; getImagePath turns either into a local file
        // path, and an empty result shows a failure toast instead of adding a tile.
        switch (requestCode) {
            case MyCameraUtilWebView.Camera:
            case MyCameraUtilWebView.Picture:
                String imgPath = myCameraUtil.getImagePath(this, requestCode, resultCode, data);
                if (DataUtil.isnotnull(imgPath)) {
                    addImaview(imgPath);
                } else
                    showToast(this, "获取照片失败");
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String tag;
        switch (v.getId()) {
            case R.id.rl_addpicture:
                myCameraUtil.ShowPickDialog(this, Config.fileInPhone);
                break;
            case R.id.btn_publish:
                // Checks run in order and stop at the first failure: non-empty text, no literal
                // "null" substring, then at least one photo.
                if (!DataUtil.isnotnull(et_inputcontent.getText().toString())) {
                    showToast(this, "发布内容不能为空");
                    break;
                }
                if (et_inputcontent.getText().toString().contains("null")) {
                    showToast(this, "发布内容不能包含null字段。");
                    break;
                }
                // The add tile is always counted, hidden or not, so fewer than two children means
                // no photo has been added.
                if (fl_fabutupian.getChildCount() < 2) {
                    showToast(context, "至少要发布一张图片");
                    break;
                }
                updateDataToServer(careId, et_inputcontent.getText().toString());
                break;

        }
        // Runs for every click after the switch; only the tiles' delete icons carry the "images"
        // tag, while the publish button has no tag and the add tile's "add" tag is skipped.
        tag = (String) v.getTag();
        if (tag != null && "images".equals(tag)) {
            // The icon's grandparent is taken as the tile root that addImaview put in the flow
            // layout.
            fl_fabutupian.removeView((View) v.getParent().getParent());
            if (fl_fabutupian.getChildCount() == 6)
                rl_addpicture.setVisibility(View.VISIBLE);
        }

    }


    //图片上传
    private void updateDataToServer(final String careId, final String content) {
        // Both lists are cleared so a repeated publish starts a fresh count; leftover entries from
        // an earlier run would throw off the size comparison in uploadImage.
        uploadImagePath.clear();
        uploadSucessPath.clear();
        for (int i = 0; i < fl_fabutupian.getChildCount(); i++) {
            String tag;
            View view = fl_fabutupian.getChildAt(i);
            tag = (String) view.getTag();
            // Every child except the add tile holds a file path as its tag, so uploads follow the
            // tile order, newest photo first.
            if (!"add".equals(tag.toString())) {
                uploadImagePath.add(tag);
            }
        }
        // The progress dialog stays up through all uploads; it is closed by an upload error or by
        // SaveRecord's callbacks.
        showDlg();
        // The loop runs on a new thread, which keeps the per-image compression in uploadImage off
        // the main thread; each send then completes through its own callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < uploadImagePath.size(); j++) {
                    uploadImage(careId, content, uploadImagePath.get(j));
                }
            }
        }).start();

    }

    public void uploadImage(final String careId, final String content, String imagepath) {
        RequestParams params = new RequestParams();

        // 先对图片进行压缩
        imagepath = ScaleImageSizeUtil.compressBitmap(this, imagepath, 1024, 1024, false);
        File file = new File(imagepath);
        params.addBodyParameter("file", file, "multipart/form-data");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, MyInterface.FILE_UPLOAD_BY_BYTE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            // Here the status is compared as the string "10001" rather than parsed
                            // to an int.
                            if (jsonObject.getString("status").equals("10001")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                data.getString("path");
                                uploadSucessPath.add(data.getString("path"));
                                // Only the upload that brings the success count up to the number
                                // of photos goes on to save; earlier ones just record their path.
                                if (uploadSucessPath.size() == uploadImagePath.size()) {

                                    // 拼接服务器返回的图片路径
                                    StringBuffer pathSB = new StringBuffer();
                                    String path = "";
                                    pathSB.append("");

                                    for (int i = 0; i < uploadSucessPath.size(); i++) {
                                        pathSB.append(uploadSucessPath.get(i));
                                        pathSB.append(",");
                                    }

                                    // Every path is followed by a comma, so the last one is cut
                                    // off; e.g. paths a and b give "a,b," and then "a,b".
                                    if (pathSB.toString().endsWith(",")) {
                                        path = pathSB.toString().substring(0, pathSB.toString().length() - 1);
                                    }

                                     SaveRecord(careId, content, path);
                                    return;
                                }
                            } else {
                                // A rejected upload closes the dialog and shows the server msg;
                                // SaveRecord is then not reached in this run because the success
                                // count can no longer match.
                                closeDlg();
                                String msg = jsonObject.getString("msg");
                                showToast(context, msg);
                            }
                        } catch (Exception e) {
                            closeDlg();
                            e.printStackTrace();
                            showToast(context, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDlg();
                        showToast(context, "头像上传失败");
                    }
                });
    }


    /**
     * 发布保存健康记录
     *
     * @param careId
     * @param content
     * @param path    图片路径集合，以半角逗号分隔
     */
    private void SaveRecord(String careId, String content, String path) {
        RequestParams params = new RequestParams();
        // userId carries the careId of the record's owner, while sendId and nickName identify the
        // current user as the publisher.
        params.addBodyParameter("userId", careId);
        params.addBodyParameter("nickName", MyApplication.myApplication.getCurrentUser().getNickName());
        params.addBodyParameter("content", content);
        params.addBodyParameter("paths", path);
        params.addBodyParameter("sendId", MyApplication.myApplication.getCurrentUser().getId());
        HttpUtils http = new HttpUtils();
        // showDlg again covers the save request; both of its callbacks close the dialog.
        showDlg();
        http.send(HttpRequest.HttpMethod.POST, MyInterface.SaveRecord, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeDlg();
                        MyLog.i("json", responseInfo.result.toString());
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result.toString());
                            int status = Integer.valueOf(resultJson.getString("status"));
                            if (status == 10001) {
                                showToast(context, "发布成功");
                                // RESULT_OK, without data, is only set once the server accepts the
                                // record.
                                setResult(RESULT_OK, null);
                                finishMySelf(LookAfter_RecordPublish_Activity.this);
                            } else {
                                showToast(context, resultJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(context, e.toString());
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDlg();
                        showToast(context, "连接服务器失败,请检查你的网络");
                    }
                });

    }

}
