/*
 * Lists the apps that have a launcher entry and keeps the user's shortcut packages as a set in the
 * private "apps101" preferences file. The constructor queries every activity matching ACTION_MAIN
 * with CATEGORY_LAUNCHER, sorts them by label and records their package names in allSet. The
 * positional accessors index this sorted list, so positions stay valid only until refresh rebuilds
 * it. The shortcut methods read the stored set, change it, clear the file and write the set back,
 * and getAllShortcuts also prunes packages that are absent from allSet.
 */
package com.drabevan.a10xlauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Apps {
    Context context;
    SharedPreferences sp;
    Intent intent;
    PackageManager packageManager;
    List<ResolveInfo> list;
    Set<String> allSet;
    public static final String KEY_SP="apps101";
    public static final String KEY_SHORTCUT="shortcut";

    public Apps(Context context) {

        this.context = context;
        sp=context.getSharedPreferences(KEY_SP,Context.MODE_PRIVATE);
        // A null data URI plus the launcher category matches the entry activities that a home
        // screen lists.
        intent=new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager=context.getPackageManager();
        fetchApps();
    }
    /*
 get info about launchable packages, sorted by label
 */
    private void fetchApps(){
        list=packageManager.queryIntentActivities(intent, 0);
        //all apps
        allSet=new HashSet<>();
        // String.compareTo is case-sensitive, so a label starting with an uppercase letter sorts
        // before any lowercase one: "Zoom" comes before "camera".
        Collections.sort(list, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo resolveInfo, ResolveInfo t1) {
                return resolveInfo.loadLabel(packageManager).toString().compareTo(t1.loadLabel(packageManager).toString());
            }
        });
        // An app with two launcher activities appears twice in list but only once in allSet.
        for(ResolveInfo resolveInfo:list) {
            String pkg = resolveInfo.activityInfo.packageName;
            allSet.add(pkg);
        }
    }
    public List<ResolveInfo> getAll(){
        return list;
    }

    public ResolveInfo getDetail(String pkg){
        ResolveInfo ri=null;
        // When several entries share the package, the last match wins; with no match, the first
        // app in sorted order is returned, which requires a non-empty list.
        for(ResolveInfo r:list){
            if(r.activityInfo.packageName.equals(pkg))
                ri=r;
        }
        if(ri==null)
            ri=list.get(0);
        return ri;

    }

    public ResolveInfo getAtAppPosition(int position){
        return list.get(position);
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public int getCount() {
        return list.size();
    }

    public Drawable getIconAtPosition(int index){
        return list.get(index).loadIcon(packageManager);
    }

    public String getLabelAtPosition(int index){
        return list.get(index).loadLabel(packageManager).toString();
    }

    public String getPkgAtPosition(int index){
        return list.get(index).activityInfo.packageName;
    }

    public void refresh(){
        fetchApps();
    }

    public void addShortcut(String pkg){
        SharedPreferences.Editor editor=sp.edit();
        // clear is applied before the put when committed, so every other key in this file is
        // removed and only the shortcut set remains.
        editor.clear();
        Set<String> sts=sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        sts.add(pkg);
        editor.putStringSet(KEY_SHORTCUT,sts);
        editor.commit();
        Toast.makeText(context,"Shortcut added successfully.",Toast.LENGTH_SHORT).show();
    }

    public Set<String> getAllShortcuts(){
        filterShortcuts();
        Set<String> stsSave=sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        // Keeps only the packages seen by the last fetchApps, so uninstalled apps drop out of the
        // saved set; call refresh first after installs or removals.
        stsSave.retainAll(allSet);
        editor.putStringSet(KEY_SHORTCUT,stsSave);
        editor.commit();
        return stsSave;
    }

    public void filterShortcuts(){
        Set<String> stsSave=sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        stsSave.retainAll(allSet);
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT,stsSave);
        editor.commit();
    }

    public void removeShortcut(String pkg){
        Set<String> stsSave=sp.getStringSet(KEY_SHORTCUT,new HashSet<String>());
        // Removing a package that is not in the set leaves the set unchanged, but the toast still
        // shows.
        stsSave.remove(pkg);
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT,stsSave);
        editor.commit();
        Toast.makeText(context,"Shortcut Removed",Toast.LENGTH_SHORT).show();
    }
}
