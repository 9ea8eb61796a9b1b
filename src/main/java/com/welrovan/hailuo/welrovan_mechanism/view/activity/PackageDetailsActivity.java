/*
 * Collects a package's category, title entry, content entry, head image and package pictures, and
 * sends them to the server as a new package or as an edit of one passed in the launching intent.
 * The type, title and content screens and the image pickers return through onActivityResult, which
 * stores their results in fields (typeName, title, content, picturePath1, picturePath2) that the
 * upload button later reads. A new upload runs the check methods, then upLoadPictures sends every
 * picture, joins the returned paths with "|" and hands that string to upLoadPackage, which builds
 * a PackageEntity and posts it. Edit mode skips the checks and fills the passed-in
 * PackageListEntity through initExtra, falling back to its original values. On the success
 * response code the activity returns RESULT_OK to its caller and finishes.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.adapter.ImageAdapter;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.CheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageContentEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageListEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageTitleEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.SPUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMRecyclerView;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PackageDetailsActivity extends BaseActivity
{
    private LLMRecyclerView recyclerView;
    private TextView selectedType;
    private TextView titleView;
    private ImageView imageView;
    private TextView detail;
    /**
     * Shared client, used here only to open the photo and head-image pickers; the upload calls
     * fetch LLMClient.getInstance() again.
     */
    private LLMClient instance;

    /**
     * Last picker result. It is null until the first result arrives and is then replaced by the
     * list from each later result.
     */
    private ArrayList<String> filePaths;
    //编辑套餐时拿过来的图片URL
    private ArrayList<String> urlList = new ArrayList<>();
    //头像图片路径+套餐图片路径
    private ArrayList<String> picturePaths = new ArrayList<>();
    //首页图片路径
    private ArrayList<String> picturePath1 = new ArrayList<>();
    //头像图片路径
    private ArrayList<String> picturePath2 = new ArrayList<>();

    /**
     * Rebuilt by initRecyclerView each time the list shown in the recycler changes.
     */
    private ImageAdapter imageAdapter;

    /**
     * Set by the picture or head-image click just before the picker opens, so onActivityResult
     * knows which list the returned paths belong to.
     */
    private boolean isPackagePictures;
    /**
     * Set only from the title screen's result. It stays null until then, and checkTitle and
     * initExtra both handle null.
     */
    private PackageTitleEntity title;
    /**
     * Set only from the content screen's result; checkContent reports null as missing content.
     */
    private PackageContentEntity content;
    /**
     * Category label returned by the type screen. It is the key looked up in type, so it only
     * yields an id if it equals one of type_key.
     */
    private String typeName;
    /**
     * Filled in onCreate from the two parallel arrays below.
     */
    private Map<String,String> type;
    //用来上传套餐的对象
    private PackageEntity entity;
    /**
     * Read from stored preferences in onCreate and sent as the package's office id on a new
     * upload.
     */
    private String officeId;
    /**
     * Read from stored preferences in onCreate and passed with every picture and package request.
     */
    private String sessionId;
    /**
     * The package being edited, taken from the intent's "package" extra. It is non-null only in
     * edit mode, and initExtra writes the new values into it.
     */
    private PackageListEntity extra;
    private String extraTitle;
    private String extraKeywords;
    private String extraDescription;
    /**
     * True once onCreate has loaded an existing package. It sends the upload button to
     * upLoadEditedPackage and skips all input checks.
     */
    private boolean isEdited;

    /**
     * Server category ids, paired by index with type_key below, so both arrays must keep the same
     * length and order.
     */
    private String[] type_value = {
            "27","10",
            "6","18",
            "24","35252cb0ba7f47ee90856b678dd07ef5",
            "4d5251416a144293a63824667f12e2d9","949c44aedf504e95a74b910c4cd295fd",
            "25","b5c3ff2030f14e5b879f475d1ddeb21c",
            "947248ff36024be7ba2ca3f120b62e1b"};
    /**
     * Category labels, paired by index with type_value. Adding a category needs an entry at the
     * same index in both arrays.
     */
    private String[] type_key = {
            "整形","微整","疤痕",
            "美容","瘦身","牙美",
            "男美","祛痘","其他",
            "抢购商品","免费专区"};


    /**
     * Opens the screen for a result under Constant.REQUEST_CODE. On a successful upload the caller
     * gets RESULT_OK with a "type" extra. Only this launcher is shown, and it carries no package,
     * so a screen started here is in create mode.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,PackageDetailsActivity.class);
        activity.startActivityForResult(intent, Constant.REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        instance = LLMClient.getInstance();
        // Views must be bound before the listeners and the edit-mode branch below touch them.
        findById();
        // Both values are read once here. A session change while the screen is open is not seen.
        sessionId = SPUtils.get(this, "sessionId");
        officeId = SPUtils.get(this, "officeId");
        type = new HashMap<>();
        // type_key and type_value are parallel arrays: index i of one pairs with index i of the
        // other.
        for (int i =0; i<type_key.length; i++){
            type.put(type_key[i],type_value[i]);
        }
        // The picture listeners and the recycler's horizontal layout manager are set up before the
        // intent is read, because edit mode gives the recycler an adapter.
        initToolBar();
        initPackagePicture();
        findViewById(R.id.packageDetails_type).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PackageTypeActivity.startActivity(PackageDetailsActivity.this);
            }
        });
        findViewById(R.id.packageDetails_title).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PackageTitleActivity.startActivity(PackageDetailsActivity.this);
            }
        });
        findViewById(R.id.packageDetails_details).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PackageContentActivity.startActivity(PackageDetailsActivity.this);
            }
        });
        findViewById(R.id.upload_package).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In edit mode nothing is validated, and every field the user left untouched keeps
                // its original value through initExtra.
                if (!isEdited){
                    // Each check shows its own message. Because && stops at the first false, only
                    // the first failing check's message appears, followed by the general one. A
                    // package without a known type shows only the general one.
                    if (checkTitle(title) && checkContent(content) && checkPhotos() && checkHeadPortrait() && type.get(typeName) != null){
                        // The lists are checked again here because loadPic reads
                        // picturePath2.get(0) and would throw on an empty list.
                        if (picturePath1.size() > 0 && picturePath2.size() > 0){
                            upLoadPackage();
                        }else {
                            T.showShort(PackageDetailsActivity.this,"上传失败！套餐图片不能为空！");
                        }
                    }else{
                        Toast.makeText(PackageDetailsActivity.this, "上传失败！套餐资料不能为空！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    upLoadEditedPackage();
                }
            }
        });
        Intent intent = getIntent();
        // A "package" extra switches the screen into edit mode and fills the views from the stored
        // package.
        if (intent != null){
            extra = (PackageListEntity) intent.getSerializableExtra("package");
            if (extra != null){
                extraTitle = extra.getTitle();
                Log.i("TAG", "Title:"+extraTitle);
                extraKeywords = extra.getKeywords();
                Log.i("TAG", "Keywords:"+extraKeywords);
                extraDescription = extra.getDescription();
                Log.i("TAG", "Des:"+extraDescription);
                selectedType.setText(extra.getCategory().getName());
                titleView.setText(extra.getTitle());
                String image = extra.getImage();
                // The stored image field holds "|"-separated paths. Example: "h.jpg|a.jpg|b.jpg"
                // gives the head image h.jpg, loaded from Constant.SERVER + "h.jpg", and the
                // recycler list [a.jpg, b.jpg].
                String[] strs = image.split("\\|");
                if (strs.length>0){
                    Collections.addAll(urlList,strs);
                    Glide.with(this)
                            .load(Constant.SERVER+strs[0])
                            .into(imageView);
                    // The head path is removed after Glide is given strs[0], so the recycler list
                    // holds only the package pictures. Adapter type 3 marks these as stored server
                    // paths, unlike the 0 used for local picks.
                    urlList.remove(0);
                    initRecyclerView(urlList,3);
                }
                // The content text is not loaded, so a placeholder shows in its place.
                detail.setText("...");
                isEdited = true;
            }
        }
    }

    private void findById() {
        selectedType = findViewById(R.id.packageDetails_selectedType);
        titleView = findViewById(R.id.packageDetails_Title);
        detail = findViewById(R.id.packageDetails_detail);
        recyclerView = findViewById(R.id.packageDetails_recycler);
        imageView = findViewById(R.id.packageDetails_headPortraitView);
    }

    //判断必填字段是否填写
    private boolean isFirFull= false,isTwoFull = false;
    /**
     * 编辑提交套餐
     */
    private void upLoadEditedPackage() {
        // Two paths. If both a package picture and a head image were picked again, they are
        // uploaded first and their joined paths replace extra's image. Otherwise extra keeps its
        // stored image string and only the text fields and category are sent.
        if (extra != null){
            if (picturePath1.size() > 0 && picturePath2.size() > 0){
                upLoadPictures(new LLMCallBack<String>()
                {
                    @Override
                    public void onSuccess()
                    {}

                    @Override
                    public void onSuccessData(String result)
                    {
                        //套餐图片
                        extra.setImage(result);
                        initExtra();
                        LLMClient.getInstance().upLoadEditedPackage(extra, sessionId, new LLMCallBack<CheckEntity>()
                        {
                            @Override
                            public void onSuccess()
                            {}

                            @Override
                            public void onSuccessData(CheckEntity result)
                            {
                                T.showShort(PackageDetailsActivity.this,result.getRespMsg());
                                // The package is treated as saved only when the response code
                                // equals "1000010". Any other code just shows the server's message
                                // and leaves the screen open.
                                if ("1000010".equals(result.getRespCode())){
                                    Intent intent = getIntent();
                                    intent.putExtra("type","type");
                                    // getIntent() is reused as the result intent, so the caller
                                    // also gets back the original extras, including "package".
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(int code, String msg)
                            {
                                Toast.makeText(PackageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                        Toast.makeText(PackageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                initExtra();
                LLMClient.getInstance().upLoadEditedPackage(extra, sessionId, new LLMCallBack<CheckEntity>()
                {
                    @Override
                    public void onSuccess()
                    {}

                    @Override
                    public void onSuccessData(CheckEntity result)
                    {
                        T.showShort(PackageDetailsActivity.this,result.getRespMsg());
                        if ("1000010".equals(result.getRespCode())){
                            Intent intent = getIntent();
                            intent.putExtra("type","type");
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                        Toast.makeText(PackageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Copies the user's edits into extra before an edit upload. Title fields fall back to the
     * values saved in onCreate when the new one is null or empty. Prices are overwritten only when
     * non-null. The article content falls back to "无" whenever no content result or no content
     * text exists. The category id is looked up from typeName when one was picked, otherwise taken
     * from extra's existing category.
     */
    private void initExtra() {
        // When no title result arrived, extra's title fields are left exactly as they were loaded.
        if (title != null){
            if (title.getTitle() != null && !"".equals(title.getTitle())){
                extra.setTitle(title.getTitle());
            }else {
                extra.setTitle(extraTitle);
            }
            if (title.getKeywords() != null && !"".equals(title.getKeywords())){
                extra.setKeywords(title.getKeywords());
            }else {
                extra.setKeywords(extraKeywords);
            }
            if (title.getDescription() != null && !"".equals(title.getDescription())){
                extra.setDescription(title.getDescription());
            }else {
                extra.setDescription(extraDescription);
            }
        }
        if (content != null){
            if (content.getAppointprice() != null){
                extra.setAppointprice(content.getAppointprice());
            }
            if (content.getBusprice() != null){
                extra.setBusprice(content.getBusprice());
            }
            if (content.getArticleData_content() != null){
                extra.setArticleData_Content(content.getArticleData_content());
            }else {
                extra.setArticleData_Content("无");
            }
        }else {
            extra.setArticleData_Content("无");
        }
        if (typeName != null && !"".equals(typeName)){
            extra.setCategory_Id(type.get(typeName));
        }else {
            extra.setCategory_Id(extra.getCategory().getId());
        }
    }

    //上传数据
    private void upLoadPackage() {
        // A fresh entity for each attempt, so a repeated upload does not carry old values. It is
        // filled only after every picture has uploaded.
        entity = new PackageEntity();
        upLoadPictures(new LLMCallBack<String>()
        {
            @Override
            public void onSuccess()
            {}

            @Override
            public void onSuccessData(String result)
            {
                //套餐分类id
                entity.setCategory_id(type.get(typeName));
                //机构id
                entity.setOffice_id(officeId);
                //套餐标题
                entity.setTitle(title.getTitle());
                //套餐关键词
                entity.setKeywords(title.getKeywords());
                //套餐描述
                entity.setDescription(title.getDescription());
                //套餐权重
                entity.setWeight("10");
                //预约数
                entity.setApointments("100");
                //套餐人数
                entity.setPeoples("100");
                //到店价格
                entity.setAppointprice(content.getAppointprice());
                //官网直销价格
                entity.setBusprice(content.getBusprice());
                //套餐内容
                entity.setArticleData_content(content.getArticleData_content());
                //套餐图片
                entity.setImage(result);
                Log.i("TAG", "上传图片:"+entity.getImage());
                // The session id goes last in this call, while the edit call takes it before the
                // callback.
                LLMClient.getInstance().upLoadPackage(entity, new LLMCallBack<CheckEntity>()
                {
                    @Override
                    public void onSuccess()
                    {}

                    @Override
                    public void onSuccessData(CheckEntity result)
                    {
                        Toast.makeText(PackageDetailsActivity.this, result.getRespMsg(), Toast.LENGTH_SHORT).show();
                        if ("1000010".equals(result.getRespCode())){
                            Intent intent = getIntent();
                            intent.putExtra("type","type");
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                        Toast.makeText(PackageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                },sessionId );
            }

            @Override
            public void onError(int code, String msg)
            {
                Toast.makeText(PackageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //上传套餐图片
    private void upLoadPictures(final LLMCallBack<String> callBack) {
        loadPic();
        // Only a starting capacity; the builder grows as segments are appended.
        final StringBuilder sb = new StringBuilder(picturePaths.size() * 2);
        // Each reply's segment is kept at its path's index, whatever order the replies come in.
        final String[] segments = new String[picturePaths.size()];
        for (int i =0; i<picturePaths.size(); i++){
            File file = new File(picturePaths.get(i));
            // A missing file stops the loop with a toast, and no callback is raised for that path.
            if (!file.exists()){
                T.showShort(this,"图片不存在!请重新选择图片!");
                return;
            }
            // The loop index is copied into a final local so the anonymous callback can record
            // which slot its reply fills.
            final int finalI = i;
            LLMClient.getInstance().uploadPictures(sessionId, picturePaths.get(i), file, new LLMCallBack<CheckEntity>()
            {
                @Override
                public void onSuccess()
                {
                }

                @Override
                public void onSuccessData(CheckEntity result) {
                    // The upload reply's message is cut to characters 47 through 154 (108
                    // characters). A message shorter than 155 characters holds no path: it is
                    // reported as a failed upload.
                    if (result.getRespMsg() == null || result.getRespMsg().length() < 155) {
                        onError(1, result.getRespMsg());
                        return;
                    }
                    segments[finalI] = result.getRespMsg().substring(47, 155);
                    // callBack fires once every reply has come in, with the segments in the order
                    // of the paths, each followed by "|". Example: paths [h, a, b] give "H|A|B|".
                    if (!Arrays.asList(segments).contains(null)) {
                        for (String segment : segments) {
                            sb.append(segment).append("|");
                        }
                        Log.i("TAG", "正在回调！" + sb.toString());
                        callBack.onSuccessData(sb.toString());
                    }
                }

                // A failed upload is reported to callBack, and the package upload that waits on
                // the pictures does not happen.
                @Override
                public void onError(int code, String msg)
                {
                    callBack.onError(code, msg);
                }
            });
        }

    }

    /**
     * The back icon finishes without setting a result, so the caller sees the default cancelled
     * result.
     */
    private void initToolBar() {
        LLMToolbar toolbar = findViewById(R.id.packageDetails_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_packageDetails));
        toolbar.setLeftLayoutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initPackagePicture() {
        if (recyclerView != null){
            // Pictures scroll in one horizontal row.
            recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        }
        findViewById(R.id.packageDetails_picture).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPackagePictures = true;
                // The flag is set before the permission check because the picker result may come
                // back only after the permission dialogs.
                PackageDetailsActivityPermissionsDispatcher.onPickPhotoWithCheck(PackageDetailsActivity.this);
            }
        });
        findViewById(R.id.packageDetails_headPortrait).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPackagePictures = false;
                PackageDetailsActivityPermissionsDispatcher.onPickHeadPortraitWithCheck(PackageDetailsActivity.this);
            }
        });
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onPickPhoto(){
        // Storage permission is granted at this point. Control then goes through the dispatcher
        // again for the camera permission, so the photo picker opens only when both permissions
        // are held.
        PackageDetailsActivityPermissionsDispatcher._onPickPhotoWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void _onPickPhoto()
    {
        // filePaths stays null until the first picker result, so the first pick passes null.
        if (filePaths != null){
            // The previous selection is emptied before the same list is passed to the picker.
            filePaths.clear();
        }
        instance.onPickPhoto(filePaths,this);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onPickHeadPortrait(){
        // Same two-step check as onPickPhoto: storage here, then camera before the head-image
        // picker opens.
        PackageDetailsActivityPermissionsDispatcher._onPickHeadPortraitWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void _onPickHeadPortrait()
    {
        instance.onPickHeadPortrait(this);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWhy(final PermissionRequest request) {

        // The rationale dialog has only a grant button. request.proceed() asks for the permission
        // again, and dismissing the dialog leaves the pick unstarted.
        new AlertDialog.Builder(this)
                .setMessage("读取本地图片")
                .setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases fall through on purpose. A picker request also runs the type and title
        // branches. Each branch tests resultCode, not requestCode, so the result code returned
        // decides what is read.
        switch (requestCode){
            case Constant.REQUEST_SELECTED:
                if (resultCode == RESULT_OK && data != null){
                    filePaths = data.getStringArrayListExtra(Constant.EXTRA_RESULT);
                    // isPackagePictures is true when packageDetails_picture was tapped. That result
                    // fills the recycler list and picturePath1. When it is false, the result goes
                    // to imageView and picturePath2.
                    if (isPackagePictures){
                        // Adapter type 0 marks local file paths, unlike type 3 used for stored
                        // server paths in edit mode.
                        initRecyclerView(filePaths,0);
                        selectedType.setText(typeName);
                        //加载首页图片
                        if (picturePath1 != null){
                            // Each new package-picture pick replaces the previous set rather than
                            // adding to it.
                            picturePath1.clear();
                        }
                        loadPic1(filePaths);
                        isFirFull = true;
                        recyclerView.requestLayout();
                    }else{
                        //加载套餐头像
                        if (picturePath2 != null){
                            picturePath2.clear();
                        }
                        loadPic2(filePaths);
                        // Only the first returned path is shown, but all are kept in picturePath2,
                        // and loadPic uploads only its first entry.
                        Glide.with(this)
                                .load(filePaths.get(0))
                                .into(imageView);
                        selectedType.setText(typeName);
                        isTwoFull = true;
                    }
                }
                // falls through
            case Constant.REQUEST_TYPE:
                //返回的种类
                if (resultCode == Constant.TYPE_OK && data != null){
                    typeName = data.getStringExtra(Constant.PACKAGE_TYPE);
                    selectedType.setText(typeName);
                }
                // falls through
            case Constant.REQUEST_OK:
                // A title result replaces the whole title object, including keywords and
                // description.
                if (resultCode == Constant.RESULT_OK && data != null){
                    // The title screen returns a PackageTitleEntity under "titleEntity", and its
                    // title text is shown at once.
                    title = (PackageTitleEntity) data.getSerializableExtra("titleEntity");
                    titleView.setText(title.getTitle());
                }
                break;
            case Constant.REQUEST_CONTENT:
                break;
            // Unknown request codes return before the content check below. The picker, type,
            // title and content requests all reach it.
            default:
                return;
        }
        // A content result replaces the whole content object. The detail view shows a
        // placeholder rather than the text.
        if (resultCode == Constant.CONTENT_OK && data != null){
            // The content screen returns a PackageContentEntity under "content", which
            // checkContent and initExtra read later.
            content = (PackageContentEntity) data.getSerializableExtra("content");
            detail.setText("...");
            Toast.makeText(this, content.getAppointprice(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The type argument is passed straight to ImageAdapter. This class uses 0 for local picks and
     * 3 for stored server paths.
     */
    private void initRecyclerView(ArrayList<String> filePaths,int type) {
        imageAdapter = new ImageAdapter(this,filePaths,type);
        recyclerView.setAdapter(imageAdapter);
    }

    //把头像图片和首页图片路径合并到picturePaths中
    private void loadPic() {
        // The head image always goes in at index 0, ahead of the picturePath1 entries. This throws
        // if picturePath2 is empty, so callers check its size first. picturePaths is cleared
        // first, so a repeated upload sends each picture once.
        picturePaths.clear();
        picturePaths.add(0,picturePath2.get(0));
        if (picturePaths.get(0) != null){
            for (String url : picturePath1)
            {
                picturePaths.add(url);
            }
        }
    }

    //首页图片
    private void loadPic1(ArrayList<String> filePaths) {
        for (String path : filePaths)
        {
            picturePath1.add(path);
        }
    }

    //头像图片
    private void loadPic2(ArrayList<String> filePaths) {
        for (String path : filePaths)
        {
            picturePath2.add(path);
        }
    }

    /**
     * Checks the appointment price, then the direct-sale price, then the content text, each
     * needing to be non-null and non-empty. Only the first failure shows a message. Both price
     * failures share one message, and a null content object has its own. It returns true only when
     * all three are present.
     */
    boolean checkContent(PackageContentEntity content){
        boolean isFull = false;
        if (content != null){
            String appointprice = content.getAppointprice();
            String busprice = content.getBusprice();
            String articleData_content = content.getArticleData_content();
            if (appointprice != null && !"".equals(appointprice)){
                if (busprice != null && !"".equals(busprice)){
                    if (articleData_content != null && !"".equals(articleData_content)){
                        isFull = true;
                    }else {
                        T.showShort(this,"套餐内容不能为空！请重新输入");
                    }
                }else {
                    T.showShort(this,"价格不能为空！请重新输入");
                }
            }else {
                T.showShort(this,"价格不能为空！请重新输入");
            }
        }else {
            T.showShort(this,"请重新输入套餐详情！");
        }
        return isFull;
    }
    /**
     * Checks title, then keywords, then description in that order, each needing to be non-null and
     * non-empty. Only the first failure is shown, and a null entity gets its own message. It
     * returns true only when all three pass.
     */
    boolean checkTitle(PackageTitleEntity title){
        boolean isFull = false;
        if (title != null){
            String t = title.getTitle();
            String keywords = title.getKeywords();
            String description = title.getDescription();
            if (t != null && !"".equals(t)){
                if (keywords != null && !"".equals(keywords)){
                    if (description != null && !"".equals(description)){
                        isFull = true;
                    }else {
                        T.showShort(this,"关键描述不能为空！请重新输入");
                    }
                }else {
                    T.showShort(this,"关键字不能为空！请重新输入");
                }
            }else {
                T.showShort(this,"标题不能为空！请重新输入");
            }
        }else {
            T.showShort(this,"请重新输入标题！");
        }
        return isFull;
    }
    /**
     * Passes only after a package-picture result has arrived and left at least one path. Otherwise
     * it shows a message asking for at least one picture.
     */
    boolean checkPhotos(){
        boolean isCheck = false;
        if (isFirFull && picturePath1 != null && picturePath1.size()>0){
            isCheck = true;
        }else {
            T.showShort(this,"套餐图片不能少于1张！");
        }
        return isCheck;
    }
    /**
     * Passes only after a head-image result has arrived and left at least one path. Otherwise it
     * shows a message saying a head image must be chosen.
     */
    boolean checkHeadPortrait(){
        boolean isCheck = false;
        if (isTwoFull && picturePath2 != null && picturePath2.size()>0){
            isCheck = true;
        }else {
            T.showShort(this,"必须选择套餐头像！");
        }
        return isCheck;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run the pending @NeedsPermission method once
        // the permission is granted. Without it, a permission granted from the system dialog would
        // never open the picker.
        PackageDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
