/*
 * Opens navigation to a coordinate in an installed map app chosen from five known packages.
 * showMapChooser checks which are installed with isPackageInstalled, labels them with
 * getMapAppInfo, then opens one directly or lets the user pick from a bottom dialog. openMapApp
 * routes a package name to the matching opener, which builds that app's URI scheme and starts an
 * activity. Each opener catches any failure to start and shows a short toast instead of throwing.
 */
package com.zennorel.lemapay.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zennorel.business.model.AppInfoModel;
import com.zennorel.business.view.dialogbottomselect.BottomSimpleSelectDialog;
import com.zennorel.lemapay.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LMMapUtility {
    /**
     * Fills an AppInfoModel with the system label first, then a localized string for the five
     * known map packages. If the package is missing, the exception is printed and the model comes
     * back with neither name nor package set.
     */
    public static AppInfoModel getMapAppInfo(Context context, String packageName) {
        AppInfoModel infoModel = new AppInfoModel();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            String appName = pm.getApplicationLabel(info).toString();
            infoModel.appName = appName;
            infoModel.packageName = packageName;
            // For known packages the resource string replaces the system label, so the chooser
            // shows this app's own text rather than the label the device reports.
            if (packageName.equals("com.baidu.BaiduMap")) {
                infoModel.appName = context.getString(R.string.used_map_baidu);
            } else if (packageName.equals("com.autonavi.minimap")) {
                infoModel.appName = context.getString(R.string.used_map_gaode);
            } else if (packageName.equals("com.tencent.map")) {
                infoModel.appName = context.getString(R.string.used_map_tx);
            } else if (packageName.equals("com.google.android.apps.maps")) {
                infoModel.appName = context.getString(R.string.used_map_google);
            } else if (packageName.equals("com.waze")) {
                infoModel.appName = context.getString(R.string.used_map_waze);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return infoModel;
    }

    public static void showMapChooser(Context context, String title, double lat, double lon) {
        LogUtils.d("dev_map", "title=" + title + "   lat=" + lat + "  lon=" + lon);
        List<AppInfoModel> infoModels = new ArrayList<>();
        // The order here sets the order of entries in the chooser dialog.
        String[] mapApps = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map", "com.google.android.apps.maps", "com.waze"};
        // Google Maps wins outright: when installed it opens at once and no chooser appears, even
        // if other map apps are present.
        if (isPackageInstalled(context, "com.google.android.apps.maps")) {
            openGoogleMaps(context, title, lat, lon);
            return;
        } else {
            for (int i = 0; i < mapApps.length; i++) {
                if (isPackageInstalled(context, mapApps[i])) {
                    infoModels.add(getMapAppInfo(context, mapApps[i]));
                }
            }
            // With no known map installed the user gets a dialog whose OK button does nothing
            // beyond closing it.
            if (infoModels.size() == 0) {
                new AlertDialog.Builder(context).setTitle(context.getString(R.string.pls_install_map))
                        .setNegativeButton(context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                return;
            } else if (infoModels.size() == 1) {
                // A single match skips the dialog and opens that app directly.
                AppInfoModel model = infoModels.get(0);
                openMapApp(model.packageName, context, title, lat, lon);
            } else {
                // Two or more matches show a bottom dialog; the tapped model's package name goes
                // through openMapApp with the same title and coordinates.
                new BottomSimpleSelectDialog<AppInfoModel>(context, infoModels, new BottomSimpleSelectDialog.OnItemClickListener<AppInfoModel>() {
                    @Override
                    public void onItemSelected(int position, @NotNull AppInfoModel model) {
                        openMapApp(model.packageName, context, title, lat, lon);
                    }
                }).show();
            }
        }
    }

    public static void openMapApp(String packageName, Context context, String title, double lat, double lon) {
        // Names are matched exactly; an unknown name falls through every branch and nothing is
        // opened or shown.
        if (packageName.equals("com.baidu.BaiduMap")) {
            openBaiduMap(context, title, lat, lon);
        } else if (packageName.equals("com.autonavi.minimap")) {
            openAmap(context, title, lat, lon);
        } else if (packageName.equals("com.tencent.map")) {
            openTencentMap(context, title, lat, lon);
        } else if (packageName.equals("com.google.android.apps.maps")) {
            openGoogleMaps(context, title, lat, lon);
        } else if (packageName.equals("com.waze")) {
            openWaze(context, title, lat, lon);
        }
    }

    public static void openBaiduMap(Context context, String title, double lat, double lon) {
        try {
            StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?");
            // Coordinates are joined as plain text; the title is URL-encoded.
            stringBuffer.append("destination=latlng:").append(lat).append(",").append(lon).append("|name:").append(Uri.encode(title));
            stringBuffer.append("&mode=driving");
            stringBuffer.append("&src=" + context.getPackageName());
            // Intent.getIntent parses the string into an intent; a malformed URI or no activity to
            // handle it lands in the catch and shows the failure toast.
            Intent intent = Intent.getIntent(stringBuffer.toString());
            context.startActivity(intent); //启动调用

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context.getString(R.string.map_intent_fail));
        }
    }

    /**
     * Answers by collecting every installed package name and checking for an exact match, so each
     * call walks the whole package list; showMapChooser calls it up to six times.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();//调用系统方法得到一个PackageManger实例。（PackageManger用来管理系统应用）。
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);//调用管理器方法返回手机安装的应用的包列表。
        List<String> list = new ArrayList<String>();//定义了一个list容器用来装“包名”
        if (null != pkgList) {//判断这个list不为空
            for (int i = 0; i < pkgList.size(); i++) {//遍历已安装的应用
                PackageInfo pI = pkgList.get(i);//PackageInfo就代表应用程序。
                list.add(pI.packageName);//在list中添加包名
            }
        }
        // A null package list leaves the name list empty, so the answer is false.
        return list.contains(packageName);

    }

    public static void openAmap(Context context, String title, double lat, double lon) {
        try {
            String sourceApplication = context.getPackageName();// 第三方应用名称
            // Only the title is encoded; the doubles are appended by string concatenation, and
            // sourceApplication is this app's package name.
            String uriString = "androidamap://viewMap?sourceApplication=" + sourceApplication + "&poiname=" + Uri.encode(title) + "&lat=" + lat + "&lon="
                    + lon + "&dev=0&style=2";
            Uri uri = Uri.parse(uriString);
            Intent it = new Intent("android.intent.action.VIEW", uri);
            it.addCategory("android.intent.category.DEFAULT");
            // setPackage restricts the intent to the Amap package, so no other app registered for
            // the same scheme can take it.
            it.setPackage("com.autonavi.minimap");
            context.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context.getString(R.string.map_intent_fail));
        }
    }

    public static void openGoogleMaps(Context context, String title, double lat, double lon) {
        try {
            // The coordinates go in daddr, and setPackage below sends this web URL to the Google
            // Maps app rather than a browser.
            String uri = "http://maps.google.com/maps?daddr=" + lat + "," + lon;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.google.android.apps.maps");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context.getString(R.string.map_intent_fail));
        }
    }

    public static void openTencentMap(Context context, String title, double lat, double lon) {
        try {
            // routeplan with type=drive asks for a driving route to tocoord, labelled with the
            // encoded title.
            String uriString = "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lon
                    + "&to=" + Uri.encode(title);
            Uri uri = Uri.parse(uriString);
            Intent it = new Intent("android.intent.action.VIEW", uri);
            it.addCategory("android.intent.category.DEFAULT");
            it.setPackage("com.tencent.map");
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context.getString(R.string.map_intent_fail));
        }
    }

    /**
     * Private, so Waze is reached only through openMapApp.
     */
    private static void openWaze(Context context, String title, double lat, double lon) {
        try {
            // ll with navigate=yes starts navigation to the point; unlike the other openers no
            // package is set, so the system resolves any handler of the waze scheme.
            String uri = "waze://?ll=" + lat + "," + lon + "&navigate=yes";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context.getString(R.string.map_intent_fail));
        }
    }

}
