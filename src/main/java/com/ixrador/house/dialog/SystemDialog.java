/*
 * Static helpers that build, show and return AlertDialogs with custom layouts, and report what the
 * user chose by posting Message objects to a caller-supplied Handler. Each builder creates the
 * dialog, shows it, and only then swaps in its layout and looks up views, so findViewById finds
 * the custom layout's views. A result is carried by msg.what and msg.obj. The cancel or close
 * buttons that are wired send an empty -120. The class holds no state of its own; each dialog
 * keeps its own maps and view lists, captured by its click listeners, which live as long as the
 * dialog does.
 */
package com.ixrador.house.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrador.house.R;
import com.ixrador.house.tools.SystemTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统弹框
 *
 */
public class SystemDialog {

    /**
     * 数据加载
     *
     * @param activity
     * @param msg
     * @return
     */
    public static AlertDialog initDownloadProcessBar(final Activity activity, String msg) {
        // Every step after creation runs inside the try, so if any of them throws, the exception
        // is dropped and the dialog is still returned, possibly shown without its message text or
        // key listener.
        AlertDialog orderLoadDialog = new AlertDialog.Builder(activity).create();
        try {
            //默认不允许其他操作
            orderLoadDialog.setCanceledOnTouchOutside(false);
            //强制反色背景
            orderLoadDialog.setInverseBackgroundForced(true);
            // show() must come first: AlertDialog installs its default content when it is first
            // shown, so a setContentView made earlier would be replaced, and the lookup of
            // loading_text would then return null.
            orderLoadDialog.show();
            orderLoadDialog.getWindow().setContentView(R.layout.loadding_dialog);
            TextView loading_text = orderLoadDialog.findViewById(R.id.loading_text);
            loading_text.setText(msg);
            // Both branches return false, so no key is consumed here, and the back key still
            // reaches the dialog's default handling.
            orderLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }

                    return false;
                }
            });
        } catch (Exception e) {

        }
        return orderLoadDialog;
    }

    /**
     * 确认、取消弹框
     *
     * @param context
     * @param handler
     * @param dialogTitle
     * @param content
     * @return
     */
    public static AlertDialog showConfirmDialog(Context context, final Handler handler, String dialogTitle, String content, final Map<String, Object> data) {
        // OK sends what 120 with the caller's data map as obj, and cancel sends an empty -120.
        // Either way the dialog is then dismissed. Touches outside the dialog do not close it.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_confirm);
        TextView title = dlg.findViewById(R.id.warn_text);
        title.setText(dialogTitle);
        TextView content_text = dlg.findViewById(R.id.warn_value);
        // content is parsed as HTML, so markup in it is rendered and characters like < must be
        // escaped by the caller.
        content_text.setText(Html.fromHtml(content));
        LinearLayout ok_btn = dlg.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // The caller's map object itself is attached, not a copy, so changes the caller
                // makes before the handler runs are visible in the message.
                msg.obj = data;
                msg.what = 120;
                // sendMessage only queues the message, so dismiss runs before handleMessage. If
                // the handler uses the main looper, the dialog is already gone when the result is
                // handled.
                handler.sendMessage(msg);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        LinearLayout cancel_btn = dlg.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }

    /**
     * 确认、取消弹框
     *
     * @param context
     * @param handler
     * @param dialogTitle
     * @param content
     * @return
     */
    public static AlertDialog showConfirmDialogs(Context context, final Handler handler, String dialogTitle, String content, final Map<String, Object> data) {
        // Identical to showConfirmDialog except that OK sends what 130. Cancel still sends -120,
        // so a handler shared by both cannot tell which one was cancelled from the code alone.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_confirm);
        TextView title = dlg.findViewById(R.id.warn_text);
        title.setText(dialogTitle);
        TextView content_text = dlg.findViewById(R.id.warn_value);
        content_text.setText(Html.fromHtml(content));
        LinearLayout ok_btn = dlg.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = 130;
                handler.sendMessage(msg);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        LinearLayout cancel_btn = dlg.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }

    /**
     * 搜索弹框
     *
     * @param activity
     * @param handler
     * @param dialogTitle
     * @return
     */
    public static AlertDialog showSearchDialog(Context activity, final Handler handler, String dialogTitle, List<Map<String, Object>> typeList, String star) {
        // Builds a two-level list of types plus a search box. Row clicks record the chosen ids in
        // typeMap and move the selection icon. OK adds the typed text and sends typeMap as what
        // 180, and cancel sends an empty -120.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_search);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own layout has no editable field.
        // Clearing it lets the soft keyboard open for the search_sd EditText in the custom layout.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView title = dlg.findViewById(R.id.warn_text);
        final EditText search_sd = dlg.findViewById(R.id.search_sd);
        title.setText(dialogTitle);
        // typeMap is the single result object for this dialog. It is filled in step by step by row
        // clicks and the OK button, and is passed to the handler as is.
        final Map<String, Object> typeMap = new HashMap<>();
        // Each dialog keeps its own rows, so setSelect walks only this dialog's rows.
        final List<View> viewsList = new ArrayList<>();
        // param_star is stored at creation, so it is in the OK message even when no row was
        // clicked. A null star is kept as a null value, which HashMap allows.
        typeMap.put("param_star", star);
        LinearLayout typeItem = dlg.findViewById(R.id.type_item);
        // With a null or empty typeList the type_item container keeps whatever its layout defines,
        // and typeMap gets no selection keys.
        if (typeList != null && !typeList.isEmpty()) {
            if (typeItem != null) {
                typeItem.removeAllViews();
            }
            for (Map<String, Object> map : typeList) {
                // Inflating with a null parent means the item's root layout_* attributes are not
                // applied until addView gives it default params.
                final View typeView = dlg.getLayoutInflater().inflate(R.layout.seach_view_item1, null);
                // String concatenation turns a missing or null typeId into the text "null" before
                // it reaches SystemTools.filterNull.
                final String typeFId = SystemTools.filterNull("" + map.get("typeId"));
                String type_name = SystemTools.filterNull("" + map.get("type_name"));
                TextView tm_title = typeView.findViewById(R.id.tm_title);
                tm_title.setText(type_name);
                TextView id_text = typeView.findViewById(R.id.id_text);
                id_text.setText(typeFId);
                LinearLayout select_tm = typeView.findViewById(R.id.select_tm);
                select_tm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A parent click sets srchPeopleTypeId to an empty string, so a child id
                        // picked earlier does not carry over into the result.
                        typeMap.put("srchPeopleTypeFId", typeFId);
                        typeMap.put("srchPeopleTypeId", "");
                        setSelect(viewsList, typeView);
                    }
                });
                LinearLayout typeItem1 = typeView.findViewById(R.id.tm_item);
                // subList must hold a List of maps. Any other non-null value makes this cast throw
                // ClassCastException while the dialog is being built.
                List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("subList");
                if (list != null && !list.isEmpty()) {
                    if (typeItem1 != null) {
                        typeItem1.removeAllViews();
                    }
                    for (Map<String, Object> map2 : list) {
                        final View subView = dlg.getLayoutInflater().inflate(R.layout.seach_view_item2, null);
                        final String typeId = SystemTools.filterNull("" + map2.get("typeId"));
                        String type_name2 = SystemTools.filterNull("" + map2.get("type_name"));
                        TextView tm_title2 = subView.findViewById(R.id.tm_title);
                        tm_title2.setText(type_name2);
                        TextView id_text2 = subView.findViewById(R.id.id_text);
                        id_text2.setText(typeId);
                        ImageView tm_ico2 = subView.findViewById(R.id.tm_ico);
                        LinearLayout select_tm2 = subView.findViewById(R.id.select_tm);
                        select_tm2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A child click records its parent's typeFId as well as its own
                                // typeId, so the result always names both levels.
                                typeMap.put("srchPeopleTypeFId", typeFId);
                                typeMap.put("srchPeopleTypeId", typeId);
                                setSelect(viewsList, subView);
                            }
                        });
                        typeItem1.addView(subView);
                        // Children are added to viewsList before their parent, but setSelect
                        // compares id texts, not positions, so the order does not affect it.
                        viewsList.add(subView);
                    }
                }
                viewsList.add(typeView);
                typeItem.addView(typeView);
            }
        }

        LinearLayout ok_btn = dlg.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is read only when OK is pressed, so typing alone sends nothing.
                String srchName = SystemTools.filterNull("" + search_sd.getText());
                typeMap.put("srchName", srchName);
                Message msg = new Message();
                // If no row was clicked, the map holds only param_star and srchName.
                msg.obj = typeMap;
                msg.what = 180;
                handler.sendMessage(msg);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        LinearLayout cancel_btn = dlg.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no data, so anything already written into typeMap is dropped along
                // with the dialog.
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }

    /**
     * @param view
     */
    private static void setSelect(List<View> viewsList, View view) {
        // Sets the clicked row's icon to shi, then sets fou on every row in viewsList whose id
        // text differs. For example, with parent "3" and children "7" and "8", clicking "7" leaves
        // 7 as shi and sets 3 and 8 to fou. A row whose id text equals the clicked one's,
        // including the clicked row itself, is not reset, so rows that share an id are not cleared
        // against each other.
        TextView id_text1 = view.findViewById(R.id.id_text);
        ImageView tm_ico1 = view.findViewById(R.id.tm_ico);
        tm_ico1.setImageResource(R.drawable.shi);
        // Appending "" turns the CharSequence into a String. Without it, equals would compare a
        // String with whatever CharSequence type getText returns and could fail even when the text
        // matches.
        String id1 = id_text1.getText() + "";
        for (View view2 : viewsList) {
            TextView id_text = view2.findViewById(R.id.id_text);
            ImageView tm_ico = view2.findViewById(R.id.tm_ico);
            String id = id_text.getText() + "";
            if (!id1.equals(id)) {
                tm_ico.setImageResource(R.drawable.fou);
            }
        }
    }

    /**
     * 列表弹框
     *
     * @param activity
     * @param handler
     * @param dialogTitle
     * @return
     */
    public static AlertDialog showListViewDialog(Context activity, final Handler handler, String dialogTitle, List<Map<String, Object>> list) {
        // Shows one row per map, with type_name in bold and type_desc prefixed by an asterisk.
        // Clicking a row sends that row's original map as what 140, and the close button sends an
        // empty -120.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_views);
        TextView title = dlg.findViewById(R.id.title);
        title.setText(dialogTitle);

        LinearLayout popwinlist = dlg.findViewById(R.id.view_list);
        if (list != null && !list.isEmpty()) {
            // number is the 1-based position of the current row, used below to find the last row.
            int number = 0;
            for (final Map<String, Object> map : list) {
                View view = dlg.getLayoutInflater().inflate(R.layout.view_items, null);
                number++;
                String type_name = SystemTools.filterNull("" + map.get("type_name"));
                String type_desc = SystemTools.filterNull("" + map.get("type_desc"));

                TextView view_title = view.findViewById(R.id.view_title);
                TextView view_desc = view.findViewById(R.id.view_desc);
                // A row without a description keeps an invisible placeholder instead of collapsing
                // it, so rows stay the same height.
                if (type_desc != null && !"".equals(type_desc)) {
                    view_desc.setVisibility(View.VISIBLE);
                    view_desc.setText("*" + type_desc);
                } else {
                    view_desc.setVisibility(View.INVISIBLE);
                }
                // Fake bold makes the paint draw heavier strokes without switching the TextView to
                // a bold typeface.
                view_title.getPaint().setFakeBoldText(true);
                view_title.setText(type_name);
                LinearLayout select = view.findViewById(R.id.select);
                View views = view.findViewById(R.id.views);

                int size = list.size();
                // The divider is hidden only under the last row. With three items, the third pass
                // has number 3, which equals size 3, so its divider is set to GONE while the first
                // two stay visible.
                if (size == number) {
                    views.setVisibility(View.GONE);
                } else {
                    views.setVisibility(View.VISIBLE);
                }
                select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        // The map from the input list is sent itself, so the handler receives the
                        // caller's object with all of its keys, not just the ones shown.
                        msg.obj = map;
                        msg.what = 140;
                        handler.sendMessage(msg);
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    }
                });
                popwinlist.addView(view);
            }
        }
        LinearLayout colse_btn = dlg.findViewById(R.id.colse_btn);
        colse_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }

    /**
     * 地区选择
     *
     * @param activity
     * @param handler
     * @param dialogTitle
     * @return
     */
    public static AlertDialog showArea1Dialog(Context activity, final Handler handler, String dialogTitle, List<Map<String, Object>> list) {
        // Each row shows full_name. A click sends a fresh map with city_id, county_id, town_id,
        // area_id and full_name as what 110, and the close button sends an empty -120.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_view);
        TextView title = dlg.findViewById(R.id.title);
        title.setText(dialogTitle);

        LinearLayout popwinlist = dlg.findViewById(R.id.view_list);
        if (list != null && !list.isEmpty()) {
            for (Map<String, Object> map : list) {
                View view = dlg.getLayoutInflater().inflate(R.layout.view_item, null);
                // The ids are read once while building the view and captured by the listener, so
                // later changes to the input maps do not affect what a click sends.
                final String city_id = SystemTools.filterNull("" + map.get("city_id"));
                final String county_id = SystemTools.filterNull("" + map.get("county_id"));
                final String town_id = SystemTools.filterNull("" + map.get("town_id"));
                final String area_id = SystemTools.filterNull("" + map.get("area_id"));
                final String full_name = SystemTools.filterNull("" + map.get("full_name"));

                TextView view_title = view.findViewById(R.id.view_title);
                view_title.setText(full_name);
                LinearLayout select = view.findViewById(R.id.select);
                // One result map per row, filled only when that row is clicked. Because the dialog
                // closes right after, each map is sent at most once in normal use.
                final Map<String, Object> viewMap = new HashMap<>();
                select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewMap.put("city_id", city_id);
                        viewMap.put("county_id", county_id);
                        viewMap.put("town_id", town_id);
                        viewMap.put("area_id", area_id);
                        viewMap.put("full_name", full_name);
                        Message msg = new Message();
                        msg.obj = viewMap;
                        msg.what = 110;
                        handler.sendMessage(msg);
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    }
                });
                popwinlist.addView(view);
            }
        }
        LinearLayout colse_btn = dlg.findViewById(R.id.colse_btn);
        colse_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }

    /**
     * @param activity
     * @param handler
     * @param dialogTitle
     * @return
     */
    public static AlertDialog showArea2Dialog(Context activity, final Handler handler, String dialogTitle, List<Map<String, Object>> list) {
        // Rows show name, and a click sends a new map with id and name as what 120. That code is
        // also sent by showConfirmDialog's OK and by showNetWarnDialog, so a handler shared with
        // those must tell the results apart some other way.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_view);
        TextView title = dlg.findViewById(R.id.title);
        title.setText(dialogTitle);
        LinearLayout popwinlist = dlg.findViewById(R.id.view_list);
        if (list != null && !list.isEmpty()) {
            for (Map<String, Object> map : list) {
                View view = dlg.getLayoutInflater().inflate(R.layout.view_item, null);
                // A missing id or name becomes the text "null" before SystemTools.filterNull sees
                // it, the same as in the other list dialogs.
                final String id = SystemTools.filterNull("" + map.get("id"));
                final String title1 = SystemTools.filterNull("" + map.get("name"));
                TextView view_title = view.findViewById(R.id.view_title);
                view_title.setText(title1);
                LinearLayout select = view.findViewById(R.id.select);
                final Map<String, Object> viewMap = new HashMap<>();
                select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewMap.put("id", id);
                        viewMap.put("name", title1);
                        Message msg = new Message();
                        msg.obj = viewMap;
                        msg.what = 120;
                        handler.sendMessage(msg);
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    }
                });
                popwinlist.addView(view);
            }
        }
        LinearLayout colse_btn = dlg.findViewById(R.id.colse_btn);
        colse_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }
    /**
     * @param activity
     * @param handler
     * @param dialogTitle
     * @return
     */
    public static AlertDialog showArea3Dialog(Context activity, final Handler handler, String dialogTitle, List<Map<String, Object>> list) {
        // Same as showArea2Dialog except that a row click sends what 130, so a handler can tell
        // this level's choice apart.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_view);
        TextView title = dlg.findViewById(R.id.title);
        title.setText(dialogTitle);
        LinearLayout popwinlist = dlg.findViewById(R.id.view_list);
        if (list != null && !list.isEmpty()) {
            for (Map<String, Object> map : list) {
                View view = dlg.getLayoutInflater().inflate(R.layout.view_item, null);
                final String id = SystemTools.filterNull("" + map.get("id"));
                final String title1 = SystemTools.filterNull("" + map.get("name"));
                TextView view_title = view.findViewById(R.id.view_title);
                view_title.setText(title1);
                LinearLayout select = view.findViewById(R.id.select);
                final Map<String, Object> viewMap = new HashMap<>();
                select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewMap.put("id", id);
                        viewMap.put("name", title1);
                        Message msg = new Message();
                        msg.obj = viewMap;
                        msg.what = 130;
                        handler.sendMessage(msg);
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    }
                });
                popwinlist.addView(view);
            }
        }
        LinearLayout colse_btn = dlg.findViewById(R.id.colse_btn);
        colse_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }
    /**
     * @param activity
     * @param handler
     * @param dialogTitle
     * @return
     */
    public static AlertDialog showArea4Dialog(Context activity, final Handler handler, String dialogTitle, List<Map<String, Object>> list) {
        // Same as showArea2Dialog except that a row click sends what 140. That is the code
        // showListViewDialog also uses, with a different map shape.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_view);
        TextView title = dlg.findViewById(R.id.title);
        title.setText(dialogTitle);
        LinearLayout popwinlist = dlg.findViewById(R.id.view_list);
        if (list != null && !list.isEmpty()) {
            for (Map<String, Object> map : list) {
                View view = dlg.getLayoutInflater().inflate(R.layout.view_item, null);
                final String id = SystemTools.filterNull("" + map.get("id"));
                final String title1 = SystemTools.filterNull("" + map.get("name"));
                TextView view_title = view.findViewById(R.id.view_title);
                view_title.setText(title1);
                LinearLayout select = view.findViewById(R.id.select);
                final Map<String, Object> viewMap = new HashMap<>();
                select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewMap.put("id", id);
                        viewMap.put("name", title1);
                        Message msg = new Message();
                        msg.obj = viewMap;
                        msg.what = 140;
                        handler.sendMessage(msg);
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    }
                });
                popwinlist.addView(view);
            }
        }
        LinearLayout colse_btn = dlg.findViewById(R.id.colse_btn);
        colse_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(-120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }


    /**
     * 我要竞拍弹框
     *
     * @param activity
     * @param handler
     * @param dialogTitle
     * @return
     */
    public static AlertDialog showAuctionDialog(final Context activity, final Handler handler, String dialogTitle) {
        // Only the ljjp button gets a listener here. A non-empty amount is sent as a String in
        // what 101 and the dialog closes. An empty amount shows a toast and leaves the dialog
        // open.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_auction);
        // As in showSearchDialog, clearing this flag lets the keyboard open for the jpje amount
        // field.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView title = dlg.findViewById(R.id.warn_text);
        title.setText(dialogTitle);
        final EditText jpje = dlg.findViewById(R.id.jpje);
        LinearLayout ljjp = dlg.findViewById(R.id.ljjp);
        ljjp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is passed on as text. It is not parsed or range-checked here, so any
                // non-empty input, such as "abc", reaches the handler.
                String jpje1 = SystemTools.filterNull("" + jpje.getText());
                if (jpje1 != null && !"".equals(jpje1)) {
                    Message msg = new Message();
                    msg.obj = jpje1;
                    msg.what = 101;
                    handler.sendMessage(msg);
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                } else {
                    SystemTools.Toast(activity, "请输入竞拍金额.");
                }
            }
        });
        return dlg;
    }

    /**
     * 加载
     *
     * @param activity
     * @return
     */
    public static AlertDialog downloadProcessBar(Activity activity) {
        // Unlike initDownloadProcessBar, the key listener is attached before show, and the layout
        // is set after it.
        AlertDialog orderLoadDialog = new AlertDialog.Builder(activity).create();
        orderLoadDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes the back key. With outside touches also disabled, the caller
        // must dismiss the returned dialog itself.
        orderLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        orderLoadDialog.show();
        orderLoadDialog.getWindow().setContentView(R.layout.update_loading_style);
        return orderLoadDialog;
    }

    /**
     * 网络差弹框
     *
     * @param context
     * @return
     */
    public static AlertDialog showNetWarnDialog(Context context, final Handler handler, String dialogTitle, String content) {
        // Shows a title and an HTML message with a single submit button. Pressing it sends an
        // empty what 120 with no obj and closes the dialog.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_for_warning);
        TextView title = dlg.findViewById(R.id.warn_text);
        title.setText(dialogTitle);
        TextView content_text = dlg.findViewById(R.id.warn_value);
        // As in showConfirmDialog, content is rendered as HTML.
        content_text.setText(Html.fromHtml(content));

        LinearLayout submit_btn = dlg.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data is attached, so the handler gets only the code, which it shares with the
                // OK results of showConfirmDialog and showArea2Dialog.
                handler.sendEmptyMessage(120);
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }
}
