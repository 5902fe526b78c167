/*
 * Asks the user whether to upgrade. On confirmation it downloads DCBShipper.apk from the given
 * base URL into a fixed folder on external storage, with a horizontal progress dialog showing
 * percent done. Control runs from showCustomMessage to loadFile to a Retrofit call. That call uses
 * an OkHttp client whose network interceptor wraps each response body in FileResponseBody, and a
 * FileCallback then receives progress, success or failure. The downloaded file is installed only
 * if its package name matches this app and its signature set equals the installed one; otherwise
 * it is deleted. The Retrofit builder and progress dialog are kept in fields and reused on later
 * downloads.
 */
package com.selrarix.DCBShipper.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.selrarix.DCBShipper.fileload.FileCallback;
import com.selrarix.DCBShipper.fileload.FileResponseBody;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class FileLoadUtils {
    private Retrofit.Builder retrofit;
    /**
     * The download is written to this folder and file name, which are both passed to FileCallback.
     */
    private String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCB_DEFAULT_DIR";
    private String destFileName = "DCBShipper.apk";
    private Context mContext;
    private Dialog lDialog;
    public FileLoadUtils(Context context){
        this.mContext = context;
    }

    /**
     * The builder is reused, but baseUrl is set again on each call, so the latest URL is used.
     * Retrofit rejects a base URL whose path does not end in "/", and resolves "DCBShipper.apk"
     * against it.
     */
    private void loadFile(String loadURL) {
        if (retrofit==null) {
            retrofit = new Retrofit.Builder();
        }
        // The dialog is shown before the request is queued so the callbacks always find a dialog
        // to update or dismiss.
        showLoadPross();
        retrofit.baseUrl(loadURL)
                .client(initOkHttpClient())
                .build()

                .create(IFileLoad.class)
                .loadFile()
                .enqueue(new FileCallback(destFileDir, destFileName) {
                    @Override
                    public void onSuccess(File file) {
                        System.out.println("===请求成功===");
                        installApk(file);
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoading(long progress, long total) {
                        // Multiplies in long before dividing, so 512 of 2048 bytes gives
                        // 100*512/2048 = 25 rather than truncating to 0.
                        dialog.setProgress((int) (100 * progress / total));
                        System.out.println("===请求中===");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("===请求失败===");
                        dialog.dismiss();
                    }
                });
    }

    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 100000 ms is a 100-second connect timeout.
        builder.connectTimeout(100000, TimeUnit.MILLISECONDS);
        // Replaces every network response's body with a FileResponseBody built from the original
        // response.
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new FileResponseBody(originalResponse)).build();
            }
        });
        return builder.build();
    }

    private void installApk(File file) {
        System.out.println("==into==");
        // A mismatched or unreadable archive is deleted and no installer is started.
        if (!hasSameSignature(file)) {
            file.delete();
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes the file to the system package installer.
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(install);
    }

    private boolean hasSameSignature(File file) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects archives that cannot be parsed, carry no signatures, or belong to another
        // package.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores signature order but requires both sides to hold exactly
            // the same signatures.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Retrofit generates the implementation. The relative path is resolved against the base URL
     * set in loadFile.
     */
    public interface IFileLoad {

        @GET("DCBShipper.apk")
        Call<ResponseBody> loadFile();
    }
    ProgressDialog dialog;
    //创建进度显示dialog
    void showLoadPross(){
        // Created once and reused. Non-cancelable, so it closes only through dismiss in onSuccess
        // or onFailure.
        if (dialog == null) {
            //创建dialog对象
            dialog = new ProgressDialog(mContext);
        }


        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置对话框标题
        dialog.setTitle("正在下载中");
        //设置对话框的显示信息
        dialog.setMessage("下载进度");
        //设置对话框的ICON
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        //设置最大进度
        dialog.setMax(100);
        dialog.setCancelable(false);
        //显示对话框
        dialog.show();
        //设置进度
        dialog.setProgress(0);
    }
    /**
     * 版本升级提醒弹窗
     * @param loadUrl
     */
    public void showCustomMessage(final String loadUrl) {
        lDialog = DialogHelper.creatDialog(mContext, "是否要升级？", "确定", "取消", new DialogCallBack() {
            @Override
            public void opType(int opType) {
                // opType 1 only dismisses the prompt, 2 dismisses it and starts the download, and
                // any other value is ignored.
                switch (opType) {
                    case 1:
                        lDialog.dismiss();
                        break;
                    case 2:
                        lDialog.dismiss();
                        loadFile(loadUrl);
                        break;
                    default:
                        break;
                }

            }
        });
        lDialog.show();
    }
}
