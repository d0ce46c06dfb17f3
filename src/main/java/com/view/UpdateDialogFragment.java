/*
 * Shows an app-update dialog, then downloads and installs the new APK. newInstance packs five
 * strings into the arguments, and onCreate unpacks them. onCreateView fills the labels with
 * fallbacks; for a forced update it hides both buttons and starts DownloadThread at once. The
 * thread streams the file into the app's files directory and posts progress and failure messages
 * to the shared handler. On success it dismisses the dialog and calls installApk, which opens the
 * system installer and finishes the activity.
 */
package com.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.starlive.tv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialogFragment extends DialogFragment {
    String apkUrl;
    /**
     * Percent last reported; DownloadThread resets it to 0 and compares each new percent with it.
     */
    int downloadPercent;
    /**
     * Only the string "1" means a forced update.
     */
    String forceUpdate;
    private String apkSize;
    private String updateContent;
    private String versionName;
    ProgressBar progressBar;
    private Handler handler;

    public static UpdateDialogFragment newInstance(String forceUpdate, String apkSize, String updateContent, String versionName, String apkUrl) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString(UpdateDialogArgs.FORCE_UPDATE, forceUpdate);
        args.putString(UpdateDialogArgs.APK_SIZE, apkSize);
        args.putString(UpdateDialogArgs.UPDATE_CONTENT, updateContent);
        args.putString(UpdateDialogArgs.VERSION_NAME, versionName);
        args.putString(UpdateDialogArgs.APK_URL, apkUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public UpdateDialogFragment() {
        this.downloadPercent = 0;
        // One handler per instance, cleared in onDestroy.
        this.handler = new UpdateHandler(this);
        // The default "" stays only when no arguments were set; getString may replace it with
        // null, which TextUtils.isEmpty also treats as empty.
        this.apkUrl = "";
    }

    private void installApk() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same name and directory DownloadThread writes to.
        File file = new File(activity.getFilesDir(), "tmpTV.apk");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(activity, "cn.tv.player.provider", file), "application/vnd.android.package-archive");
        } else {
            // The installer reads the app's private file by path: let it read, not write.
            file.setReadable(true, false);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public void onActivityCreated(Bundle bundle) {
        // requestWindowFeature must run before the dialog gets its content view, which
        // super.onActivityCreated sets.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(bundle);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Width comes from a dimension resource, so the dialog keeps one width whatever the
            // length of its content.
            window.setLayout((int) getActivity().getResources().getDimension(R.dimen.px780), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.forceUpdate = arguments.getString(UpdateDialogArgs.FORCE_UPDATE);
            this.apkSize = arguments.getString(UpdateDialogArgs.APK_SIZE);
            this.updateContent = arguments.getString(UpdateDialogArgs.UPDATE_CONTENT);
            this.versionName = arguments.getString(UpdateDialogArgs.VERSION_NAME);
            this.apkUrl = arguments.getString(UpdateDialogArgs.APK_URL);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_dialog_fragment, container, false);
        Button okButton = view.findViewById(R.id.tv_update_ok);
        this.progressBar = view.findViewById(R.id.pb_downloading);
        Button cancelButton = view.findViewById(R.id.tv_update_cancel);
        okButton.setOnClickListener(new UpdateOkClickListener(this, cancelButton, okButton));
        cancelButton.setOnClickListener(new UpdateCancelClickListener(this));
        TextView versionText = view.findViewById(R.id.tv_update_version);
        if (TextUtils.isEmpty(this.versionName)) {
            versionText.setText("未知");
        } else {
            versionText.setText(this.versionName);
        }
        TextView apkSizeText = view.findViewById(R.id.tv_update_apk_size);
        if (TextUtils.isEmpty(this.apkSize)) {
            apkSizeText.setText("未知");
        } else {
            apkSizeText.setText(this.apkSize);
        }
        TextView contentText = view.findViewById(R.id.tv_update_content);
        if (TextUtils.isEmpty(this.updateContent)) {
            contentText.setText("没有更新内容。");
        } else {
            contentText.setText(this.updateContent);
        }
        // A forced update hides both buttons, leaving the download as the only action; an empty or
        // null apkUrl starts no thread.
        if ("1".equals(this.forceUpdate)) {
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.apkUrl)) {
                new DownloadThread().start();
            }
        } else {
            okButton.requestFocus();
            this.progressBar.setVisibility(View.INVISIBLE);
        }
        // In both modes, the back key and outside touches do not close the dialog.
        setCancelable(false);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress and failure messages so none are handled after the fragment is
        // destroyed.
        this.handler.removeCallbacksAndMessages(null);
    }

    class DownloadThread extends Thread {
        DownloadThread() {
        }

        public void run() {
            UpdateDialogFragment.this.downloadPercent = 0;
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(UpdateDialogFragment.this.apkUrl).openConnection();
                // Automatic redirects are off and one 302 is followed by hand below; other 3xx
                // codes and a second 302 are not followed.
                connection.setInstanceFollowRedirects(false);
                // Identity encoding keeps the body uncompressed, so getContentLength matches the
                // bytes counted in the loop.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // Follow a single 302 redirect by hand.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String location = connection.getHeaderField("Location");
                    connection.disconnect();
                    connection = (HttpURLConnection) new URL(location).openConnection();
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();
                }
                // getActivity() is null once the fragment is detached; the NullPointerException
                // lands in the catch, which sends 10013.
                File file = new File(UpdateDialogFragment.this.getActivity().getFilesDir(), "tmpTV.apk");
                inputStream = connection.getInputStream();
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int contentLength = connection.getContentLength();
                int downloaded = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    downloaded += read;
                    // The long multiply avoids int overflow: 30,000,000 bytes times 100 is past
                    // 2^31. With contentLength -1 (no length sent) the percent is negative and no
                    // progress is posted; with 0 the division throws and the catch sends 10013.
                    int percent = (int) ((downloaded * 100L) / contentLength);
                    // Sends only jumps of more than two points: with downloadPercent 10, percent
                    // 12 is not sent and 13 is. The percent travels in obj under what 10012.
                    if (percent > UpdateDialogFragment.this.downloadPercent + 2) {
                        Message message = Message.obtain();
                        message.obj = percent;
                        message.what = 10012;
                        UpdateDialogFragment.this.handler.sendMessage(message);
                    }
                }
                // Reached only once read returns -1. The dialog is dismissed first, then
                // installApk launches the installer on the file just written.
                UpdateDialogFragment.this.dismissAllowingStateLoss();
                UpdateDialogFragment.this.installApk();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in connecting, reading or writing, including a malformed URL,
                // reports 10013 to the handler.
                UpdateDialogFragment.this.handler.sendEmptyMessage(10013);
            } finally {
                try {
                    // Both streams and the connection are released on success and failure alike;
                    // an error while closing is ignored.
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
