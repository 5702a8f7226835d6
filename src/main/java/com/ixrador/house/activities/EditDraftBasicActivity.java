/*
 * Lets the user edit one saved household draft, passed in under the "peopleMap" extra, and write
 * it back to the local draft cache. onCreate loads area cache data on a worker thread. Handler
 * message 10 then runs initViews on the main thread, which fills the text fields, shows only the
 * photo and yes/no sections whose config flags are "1", and rebuilds thumbnails from the stored
 * paths. Photos returned by UploadImageFileActivity go into separate session lists. The save
 * button validates the form, then saveBasic and saveDraft run on a worker thread and report back
 * through the handler, which returns the edited map to the caller with result code 15.
 */
package com.ixrador.house.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrador.house.R;
import com.ixrador.house.base.BaseActivity;
import com.ixrador.house.base.ViewInject;
import com.ixrador.house.consts.SystemConsts;
import com.ixrador.house.dialog.SystemDialog;
import com.ixrador.house.imageswitcher.MainActivity;
import com.ixrador.house.json.JsonTool;
import com.ixrador.house.tools.SystemTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditDraftBasicActivity extends BaseActivity {

	/**
	 * Progress dialog for the current load or save. Each handler case dismisses it when set, and
	 * clickBtn replaces it before a save starts.
	 */
	private AlertDialog dlg = null;
	private DisplayImageOptions options;
	@ViewInject(R.id.hz_name)
	private EditText hz_name;
	@ViewInject(R.id.hz_card)
	private EditText hz_card;
	@ViewInject(R.id.hz_tel)
	private EditText hz_tel;
	@ViewInject(R.id.hz_num)
	private EditText hz_num;
	@ViewInject(R.id.hz_size)
	private EditText hz_size;
	@ViewInject(R.id.hz_addr)
	private EditText hz_addr;
	@ViewInject(R.id.show)
	private LinearLayout show;
	@ViewInject(R.id.hz_text)
	private TextView hz_text;
	
	@ViewInject(R.id.dqxx_text)
	private TextView dqxx_text;
	
	@ViewInject(R.id.type_name_text)
	private TextView type_name_text;
	@ViewInject(R.id.tp_text)
	private TextView tp_text;
	@ViewInject(R.id.tps_text)
	private TextView tps_text;
	@ViewInject(R.id.tz_text)
	private TextView tz_text;
	@ViewInject(R.id.yr_text)
	private TextView yr_text;
	
	@ViewInject(R.id.tp1)
	private ImageView tp1;
	@ViewInject(R.id.tp2)
	private ImageView tp2;
	@ViewInject(R.id.tz1)
	private ImageView tz1;
	@ViewInject(R.id.tz2)
	private ImageView tz2;
	@ViewInject(R.id.yr1)
	private ImageView yr1;
	@ViewInject(R.id.yr2)
	private ImageView yr2;
	
	@ViewInject(R.id.hzjr)
	private LinearLayout hzjr;
	@ViewInject(R.id.xgzl)
	private LinearLayout xgzl;
	@ViewInject(R.id.sftp)
	private LinearLayout sftp;
	@ViewInject(R.id.sftz)
	private LinearLayout sftz;
	@ViewInject(R.id.sfyr)
	private LinearLayout sfyr;
	@ViewInject(R.id.tptp)
	private LinearLayout tptp;
	
	@ViewInject(R.id.sqtk_container1)
	private LinearLayout sqtk_container1;
	@ViewInject(R.id.sqtk_container2)
	private LinearLayout sqtk_container2;
	@ViewInject(R.id.sqtk_container3)
	private LinearLayout sqtk_container3;
	//上户信息
	private Map<String,Object> peopleMap = new HashMap<String, Object>();
	
	/**
	 * Area ids and display name of the household location. initViews loads them from the draft and
	 * handler message 110 replaces them. A save is refused while cityId is empty.
	 */
	private  String cityId="";
	private  String areaName="";
	private  String countyId="";
	private  String townId="";
	private  String villageId="";
	private List<Map<String,Object>> countyList = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> townList = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> villageList = new ArrayList<Map<String,Object>>();
	//保存图片路径
	private List<String> path3List = new ArrayList<String>();//其它资料
	/**
	 * Together with path3List, these hold photos returned in this session. Removing one through
	 * delPhoto also deletes its file.
	 */
	private List<String> path2List = new ArrayList<String>();//走访照片
	private List<String> path1List = new ArrayList<String>();//脱贫凭证
	
	/**
	 * Filled by getData from the area cache's "areaList" entry. It stays empty when that cache is
	 * missing or empty.
	 */
	private List<Map<String,Object>> areaList = new ArrayList<Map<String,Object>>();

	/**
	 * Household type and section config are copied from the draft in initViews and written back
	 * unchanged by saveBasic, so a reopened draft shows the same sections. need_photo_*,
	 * has_tuopin, has_tai and has_people turn a section on only when equal to "1". The *_title
	 * values replace the layout label when non-empty and also serve as validation toasts.
	 */
	private String people_type_id="";
	private String people_type_fid="";
	private String peopleTypeName = "";
	private String oldName = "";
	private String oldIdCard = "";
	private String peopleTypeFname = "";
	private String need_photo_group = "";
	private String need_photo_material = "";
	private String need_photo_group_title = "";
	private String need_photo_material_title = "";
	private String has_tuopin = "";
	private String has_tuopin_title = "";
	private String has_people = "";
	private String has_people_title = "";
	private String has_tai = "";
	private String has_tai_title = "";
	private String has_tuopin_tips = "";
	
	/**
	 * Paths loaded from the draft, kept apart from the path lists of photos added in this session.
	 * Both are merged on save.
	 */
	private List<String> imag1List = new ArrayList<String>();
	private List<String> imag2List = new ArrayList<String>();
	private List<String> imag3List = new ArrayList<String>();
	
	/**
	 * Created with the no-argument constructor on the main thread, so messages run on the main
	 * looper and worker threads can update views through it. Message what values: 1 means saved,
	 * with the map in obj; -1 means the save failed; 10 means area data is loaded; 110 carries an
	 * address map, and this handler is given to the area dialog in clickBtn.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(dlg!=null){
					dlg.dismiss();
				}
				SystemTools.Toast(EditDraftBasicActivity.this, "编辑成功.");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller receives the saved map under "map" with result code 15. The cast
				// holds because saveBasic builds a HashMap, which is Serializable.
				bundle.putSerializable("map", (Serializable)msg.obj);
				intent.putExtras(bundle);
				setResult(15,intent);
				finish();
				break;
			case -1:
				if(dlg!=null){
					dlg.dismiss();
				}
				SystemTools.Toast(EditDraftBasicActivity.this, "编辑失败.");
				break;
			case 10:
				if(dlg!=null){
					dlg.dismiss();
				}
				initViews();
				break;
			case 110:
				if(dlg!=null){
					dlg.dismiss();
				}
				Map<String,Object> addrMap = (Map<String, Object>) msg.obj;
				// A null or empty map leaves the previous location as it was. area_id becomes
				// villageId and full_name becomes the shown areaName.
				if(addrMap!=null&&!addrMap.isEmpty()){
					cityId =SystemTools.filterNull(""+addrMap.get("city_id"));
					countyId=SystemTools.filterNull(""+ addrMap.get("county_id"));
					townId=SystemTools.filterNull(""+ addrMap.get("town_id"));
					villageId=SystemTools.filterNull(""+ addrMap.get("area_id"));
					areaName=SystemTools.filterNull(""+ addrMap.get("full_name"));
					dqxx_text.setText(areaName);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Yes/no answers for the three optional questions. "" means not chosen, "1" means yes and "0"
	 * means no.
	 */
	private String tp = "";
	private String tz = "";
	private String yr = "";
	
	@Override
	protected int getLayoutId() {
		return R.layout.draft_edit_basic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Universal Image Loader settings: one placeholder for loading, an empty URI and failure,
		// cached in memory and on disk, and decoded as RGB_565 to use half the memory per pixel of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder() 
					.showImageOnLoading(R.drawable.demo_bb)
					.showImageForEmptyUri(R.drawable.demo_bb)
					.showImageOnFail(R.drawable.demo_bb)
					.cacheInMemory(true)
					.cacheOnDisk(true) 
					.considerExifParams(true) 
					.bitmapConfig(Bitmap.Config.RGB_565)				
					.displayer(new RoundedBitmapDisplayer(0)) 
			        .build();
		
		// Without extras, peopleMap stays the empty map and initViews leaves the form hidden.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			peopleMap =(Map<String,Object>) bundle.getSerializable("peopleMap");
		}
		
		// Handler message 10 closes this dialog once getData finishes.
		dlg = SystemDialog.initDownloadProcessBar(this,"正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
	}
	
	
	
	/**
	 * Runs on the worker thread started in onCreate. It reads the area cache off the main thread
	 * and then hands control back through the handler.
	 */
	private void getData(){
		
		Map<String, Object> mm = SystemTools.getAreaCacheDatas(this);
		if(mm!=null&&!mm.isEmpty()){
			areaList = (List<Map<String, Object>>) mm.get("areaList"); 
		}
		
		// Posted even when the cache is empty, so the dialog always closes and initViews always
		// runs.
		handler.sendEmptyMessage(10);
	}
	
	
	
	/**
	 * Copies every draft value into fields and views, then builds each optional section only when
	 * its config flag is "1". It must run on the main thread because it inflates and changes
	 * views.
	 */
	public void initViews() {
		
		if(peopleMap!=null&&!peopleMap.isEmpty()){
			
			// Each value goes through ""+ so that a null or non-string entry becomes a String
			// before filterNull.
			oldName = SystemTools.filterNull(""+peopleMap.get("name"));
			oldIdCard = SystemTools.filterNull(""+peopleMap.get("idCard"));//保存时按旧身份证号去除旧记录
			String liveArea = SystemTools.filterNull(""+peopleMap.get("liveArea"));
			String linkTel = SystemTools.filterNull(""+peopleMap.get("linkTel"));
			String address =SystemTools.filterNull(""+ peopleMap.get("address"));
			String familySize = SystemTools.filterNull(""+peopleMap.get("familySize"));
			String visitPlaceImage = SystemTools.filterNull(""+peopleMap.get("visitPlaceImage"));
			
			peopleTypeName = SystemTools.filterNull(""+peopleMap.get("typeName"));
			peopleTypeFname =SystemTools.filterNull(""+ peopleMap.get("typeFName"));
			people_type_id =SystemTools.filterNull(""+ peopleMap.get("peopleTypeId"));
			people_type_fid =SystemTools.filterNull(""+ peopleMap.get("peopleTypeFid"));
			
			need_photo_material =SystemTools.filterNull(""+ peopleMap.get("need_photo_material"));
			need_photo_group_title = SystemTools.filterNull(""+peopleMap.get("need_photo_group_title"));
			need_photo_material_title =SystemTools.filterNull(""+ peopleMap.get("need_photo_material_title"));
			has_tuopin =SystemTools.filterNull(""+ peopleMap.get("has_tuopin"));
			has_tuopin_title = SystemTools.filterNull(""+peopleMap.get("has_tuopin_title"));
			has_people =SystemTools.filterNull(""+ peopleMap.get("has_people"));
			has_people_title =SystemTools.filterNull(""+ peopleMap.get("has_people_title"));
			has_tai =SystemTools.filterNull(""+ peopleMap.get("has_tai"));
			has_tai_title =SystemTools.filterNull(""+ peopleMap.get("has_tai_title"));
			
			need_photo_group=SystemTools.filterNull(""+ peopleMap.get("need_photo_group"));
			has_tuopin_tips =SystemTools.filterNull(""+ peopleMap.get("has_tuopin_tips"));
			
			countyId =SystemTools.filterNull(""+ peopleMap.get("countyId")); 
			areaName = SystemTools.filterNull(""+peopleMap.get("areaName"));
			
			cityId=SystemTools.filterNull(""+ peopleMap.get("cityId"));
			townId=SystemTools.filterNull(""+ peopleMap.get("townId"));
			villageId=SystemTools.filterNull(""+ peopleMap.get("villageId"));
			// These are the saved answers, separate from the has_* config flags above. A config
			// flag decides whether a section shows; the saved answer decides which option starts
			// selected.
			String hasTuopin=SystemTools.filterNull(""+ peopleMap.get("hasTuopin"));
			String hasTai=SystemTools.filterNull(""+ peopleMap.get("hasTai"));
			String hasPeople=SystemTools.filterNull(""+ peopleMap.get("hasPeople"));
			
			// Lists are matched to containers by content, not by number: materialPath fills
			// imag3List and container 3, visitPlaceImage0 fills imag2List and container 2, and
			// hasTuopinImage fills imag1List and container 1. These are the same keys saveBasic
			// writes.
			List<String> p1List = (List<String>) peopleMap.get("materialPath");//其它资料
			List<String> p2List = (List<String>)peopleMap.get("visitPlaceImage0");
			List<String> p3List = (List<String>) peopleMap.get("hasTuopinImage");
			
			dqxx_text.setText(areaName);
			hz_name.setText(oldName);
			hz_card.setText(oldIdCard);
			hz_tel.setText(linkTel);
			hz_num.setText(familySize);
			hz_size.setText(liveArea);
			hz_addr.setText(address);
			
			//走访照片*************************************************************************************
			if("1".equals(need_photo_group)){
				if(need_photo_group_title!=null&&!"".equals(need_photo_group_title)){
					hz_text.setText(need_photo_group_title);
				}
				if(p2List!=null&&!p2List.isEmpty()){
					// Each path gets its own item view, and path and views are final so the
					// listeners can capture them. Tapping the preview opens MainActivity at
					// position 0 with the local file. Delete drops every equal entry from
					// imag2List through deleteImage and removes only this item view, leaving the
					// file on disk.
					for (final String path : p2List) {
						imag2List.add(path);
						final View views = getLayoutInflater().inflate(R.layout.upload_image_item, null);
						ImageView img=views.findViewById(R.id.xgzz_img);
						try{
							// decodeFile returns null for a missing or undecodable file, which
							// leaves the item blank.
							img.setImageBitmap(BitmapFactory.decodeFile(path));
						}catch(Exception e){
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("curPos", "0");
								bundle.putString("file_url", path);
								bundle.putString("locaImg", "1");
								interceptor.startActivityNotFinishCurrent(EditDraftBasicActivity.this,
										MainActivity.class, bundle);
							}
						});
						ImageView del=views.findViewById(R.id.del);
						del.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								imag2List = deleteImage(imag2List, path);
								sqtk_container2.removeView(views);
							}
						});
						sqtk_container2.addView(views);
					}
				}
				hzjr.setVisibility(View.VISIBLE);
			}else{
				hzjr.setVisibility(View.GONE);
			}
			
			//其它资料*************************************************************************************
			if("1".equals(need_photo_material)){
				if(need_photo_material_title!=null&&!"".equals(need_photo_material_title)){
					type_name_text.setText(need_photo_material_title);
				}
				if(p1List!=null&&!p1List.isEmpty()){
					// Same item construction as the visit photos, but it feeds imag3List and
					// container 3.
					for (final String path : p1List) {
						imag3List.add(path);
						final View views = getLayoutInflater().inflate(R.layout.upload_image_item, null);
						ImageView img=views.findViewById(R.id.xgzz_img);
						try{
							img.setImageBitmap(BitmapFactory.decodeFile(path));
						}catch(Exception e){
						}
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("curPos", "0");
								bundle.putString("file_url", path);
								bundle.putString("locaImg", "1");
								interceptor.startActivityNotFinishCurrent(EditDraftBasicActivity.this,
										MainActivity.class, bundle);
							}
						});
						ImageView del=views.findViewById(R.id.del);
						del.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								imag3List = deleteImage(imag3List, path);
								sqtk_container3.removeView(views);
							}
						});
						sqtk_container3.addView(views);
					}
				}
				xgzl.setVisibility(View.VISIBLE);
			}else{
				xgzl.setVisibility(View.GONE);
			}
			
			
			
			//脱贫标识*************************************************************************************
			if("1".equals(has_tuopin)){
				if(has_tuopin_title!=null&&!"".equals(has_tuopin_title)){
					tp_text.setText(has_tuopin_title);
				}
				if(has_tuopin_tips!=null&&!"".equals(has_tuopin_tips)){
					tps_text.setText(has_tuopin_tips);
				}
				// Draft proof photos are loaded only when the saved answer is yes. A saved no
				// leaves tp at "0" and hides tptp, and saveBasic then stores an empty
				// hasTuopinImage.
				if("1".equals(hasTuopin)){
					tp1.setImageResource(R.drawable.shi);
					tp2.setImageResource(R.drawable.fou);
					tp = "1";
					tptp.setVisibility(View.VISIBLE);
					if(p3List!=null&&!p3List.isEmpty()){
						for (final String path : p3List) {
							imag1List.add(path);
							final View views = getLayoutInflater().inflate(R.layout.upload_image_item, null);
							ImageView img=views.findViewById(R.id.xgzz_img);
							try{
								img.setImageBitmap(BitmapFactory.decodeFile(path));
							}catch(Exception e){
							}
							img.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putString("curPos", "0");
									bundle.putString("file_url", path);
									bundle.putString("locaImg", "1");
									interceptor.startActivityNotFinishCurrent(EditDraftBasicActivity.this,
											MainActivity.class, bundle);
								}
							});
							ImageView del=views.findViewById(R.id.del);
							del.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									imag1List = deleteImage(imag1List, path);
									sqtk_container1.removeView(views);
								}
							});
							sqtk_container1.addView(views);
						}
					}
				}else{
					tp2.setImageResource(R.drawable.shi);
					tp1.setImageResource(R.drawable.fou);
					tp = "0";
					tptp.setVisibility(View.GONE);
				}
				sftp.setVisibility(View.VISIBLE);
			}else{
				sftp.setVisibility(View.GONE);
			}
			//has_tai标识*************************************************************************************
			if("1".equals(has_tai)){
				if(has_tai_title!=null&&!"".equals(has_tai_title)){
					tz_text.setText(has_tai_title);
				}
				if("1".equals(hasTai)){
					tz1.setImageResource(R.drawable.shi);
					tz2.setImageResource(R.drawable.fou);
					tz = "1";
				}else{
					tz2.setImageResource(R.drawable.shi);
					tz1.setImageResource(R.drawable.fou);
					tz = "0";
				}
				sftz.setVisibility(View.VISIBLE);
			}else{
				sftz.setVisibility(View.GONE);
			}
			//has_people标识*************************************************************************************
			if("1".equals(has_people)){
				if(has_people_title!=null&&!"".equals(has_people_title)){
					yr_text.setText(has_people_title);
				}
				if("1".equals(hasPeople)){
					yr1.setImageResource(R.drawable.shi);
					yr2.setImageResource(R.drawable.fou);
					yr = "1";
				}else{
					yr2.setImageResource(R.drawable.shi);
					yr1.setImageResource(R.drawable.fou);
					yr = "0";
				}
				sfyr.setVisibility(View.VISIBLE);
			}else{
				sfyr.setVisibility(View.GONE);
			}
			
			
			// show becomes visible only here, so a null or empty peopleMap leaves the whole form
			// hidden.
			show.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Returns a new list without any entry equal to path, so duplicates go too: [a, b, a] minus a
	 * gives [b]. Callers assign the result back to the field. The file on disk is kept, unlike
	 * with delPhoto.
	 */
	private List<String> deleteImage(List<String> list,String path){
		List<String> iList = new ArrayList<String>();
		if(list!=null&&!list.isEmpty()){
			for (String imgp : list) {
				if(!path.equals(imgp)){
					iList.add(imgp);
				}
			}
		}
		return iList;
	}
	
	/**
	 * Single click handler for the layout's buttons, dispatched by view id.
	 */
	public void clickBtn(View view){
		switch (view.getId()) {
		case R.id.back_pre:
			finish();
			break;
		case R.id.dqxx_btn:
			// appUserAreaList comes from BaseActivity. The chosen area comes back as handler
			// message 110.
			if(appUserAreaList!=null&&!appUserAreaList.isEmpty()){
				SystemDialog.showArea1Dialog(this,handler,"请选择农户地区",appUserAreaList);
			}else{
				SystemTools.Toast(this, "地区信息获取失败,请重新登录.");
			}
			break;
		// Checks stop at the first failure with a toast, in this order: required photo groups,
		// then the yes/no answers, then name, ID card, phone, family size, living area, city and
		// address.
		case R.id.next_step://保存
			// A required photo group passes when either the session list or the kept draft list
			// has at least one entry.
			if("1".equals(need_photo_material)){//其它资料，是否需要上传
				if(path3List==null||path3List.isEmpty()){
					if(imag3List==null||imag3List.isEmpty()){
						SystemTools.Toast(this, ""+need_photo_material_title);
						return;
					}
				}
			}
			if("1".equals(need_photo_group)){//走访照片，是否需要上传
				if(path2List==null||path2List.isEmpty()){
					if(imag2List==null||imag2List.isEmpty()){
						SystemTools.Toast(this, ""+need_photo_group_title);
						return;
					}
				}
			}
			if("1".equals(has_tuopin)){//是否脱贫,是否需要上传
				if("".equals(tp)){
					SystemTools.Toast(this, "请选择"+has_tuopin_title);
					return;
				}
				// Proof photos are required only for a yes answer. A no skips this check, and
				// saveBasic stores an empty list.
				if("1".equals(tp)){//如果选是，触发其它条件
					if(path1List==null||path1List.isEmpty()){
						if(imag1List==null||imag1List.isEmpty()){
							SystemTools.Toast(this, ""+has_tuopin_tips);
							return;	
						}
					}
				}
			}
			
			if("1".equals(has_tai)&&"".equals(tz)){//没有选择
				SystemTools.Toast(this, "请选择"+has_tai_title);
				return;
			}
			
			if("1".equals(has_people)&&"".equals(yr)){//没有选择
				SystemTools.Toast(this, "请选择"+has_people_title);
				return;
			}
			
			// Text is read here on the main thread and passed to the worker as final values, so
			// the worker never touches views.
			final String name = SystemTools.filterNull(""+hz_name.getText());
			if(name==null||"".equals(name)){
				SystemTools.Toast(this, "请输入户主姓名.");
				return;
			}
			final String card = SystemTools.filterNull(""+ hz_card.getText());
			if(card==null||"".equals(card)){
				SystemTools.Toast(this, "请输入户主身份证号.");
				return;
			}
			final String tel = SystemTools.filterNull(""+ hz_tel.getText());
			if(tel==null||"".equals(tel)){
				SystemTools.Toast(this, "请输入联系电话.");
				return;
			}
			final String num = SystemTools.filterNull(""+ hz_num.getText());
			if(num==null||"".equals(num)){
				SystemTools.Toast(this, "请输入家庭成员数量.");
				return;
			}
			final String size = SystemTools.filterNull(""+ hz_size.getText());
			if(size==null||"".equals(size)){
				SystemTools.Toast(this, "请输入住房面积.");
				return;
			}
			// cityId comes only from the draft or a chosen area, so a draft saved without a
			// location is refused until one is picked.
			if(cityId==null||"".equals(cityId)){
				SystemTools.Toast(this, "请选择市区.");
				return;
			}
			final String addr = SystemTools.filterNull(""+hz_addr.getText());
			if(addr==null||"".equals(addr)){
				SystemTools.Toast(this, "请输入详细地址.");
				return;
			}
			// Saving runs on a worker thread because saveDraft reads and rewrites the cache file.
			// The outcome returns through the handler.
			dlg = SystemDialog.initDownloadProcessBar(this,"正在提交...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					saveBasic(name,card,tel,num,size,addr);
				}
			}).start();
			break;
		case R.id.sqtk_btn1:
			// An area name is required because it begins the fileNote given to
			// UploadImageFileActivity, followed by the current date.
			if(areaName!=null&&!"".equals(areaName)){
				Bundle bundle = new Bundle();
				bundle.putString("fileNote", areaName+SystemTools.getCurrentDate());
				// Request codes 10, 11 and 12 route the returned path in onActivityResult to
				// path1List/container 1, path2List/container 2 and path3List/container 3.
				interceptor.startActivityForResult(this, UploadImageFileActivity.class, bundle,10);
			}else{
				SystemTools.Toast(this, "请先选择农户地区.");
			}
			break;
		case R.id.sqtk_btn2:
			if(areaName!=null&&!"".equals(areaName)){
				Bundle bundle = new Bundle();
				bundle.putString("fileNote", areaName+SystemTools.getCurrentDate());
				interceptor.startActivityForResult(this, UploadImageFileActivity.class, bundle,11);
			}else{
				SystemTools.Toast(this, "请先选择农户地区.");
			}
			break;
		case R.id.sqtk_btn3:
			if(areaName!=null&&!"".equals(areaName)){
				Bundle bundle = new Bundle();
				bundle.putString("fileNote", areaName+SystemTools.getCurrentDate());
				interceptor.startActivityForResult(this, UploadImageFileActivity.class, bundle,12);
			}else{
				SystemTools.Toast(this, "请先选择农户地区.");
			}
			break;
		// In each yes/no pair, the chosen side shows R.drawable.shi and the other shows
		// R.drawable.fou, and the matching field becomes "1" or "0". Only the tp pair also toggles
		// tptp, as initViews does for the saved answer.
		case R.id.tp_yes:
			tp1.setImageResource(R.drawable.shi);
			tp2.setImageResource(R.drawable.fou);
			tptp.setVisibility(View.VISIBLE);
			tp = "1";
			break;
		// Choosing no hides tptp but keeps path1List and imag1List. saveBasic ignores them while
		// tp is "0".
		case R.id.tp_no:
			tp2.setImageResource(R.drawable.shi);
			tp1.setImageResource(R.drawable.fou);
			tptp.setVisibility(View.GONE);
			tp = "0";
			break;
		case R.id.tz_yes:
			tz1.setImageResource(R.drawable.shi);
			tz2.setImageResource(R.drawable.fou);
			tz = "1";
			break;
		case R.id.tz_no:
			tz2.setImageResource(R.drawable.shi);
			tz1.setImageResource(R.drawable.fou);
			tz = "0";
			break;
		case R.id.yr_yes:
			yr1.setImageResource(R.drawable.shi);
			yr2.setImageResource(R.drawable.fou);
			yr = "1";
			break;
		case R.id.yr_no:
			yr2.setImageResource(R.drawable.shi);
			yr1.setImageResource(R.drawable.fou);
			yr = "0";
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the worker thread started in clickBtn. It builds the record with the same keys
	 * initViews reads, so the saved draft can be reopened on this screen.
	 */
	private void saveBasic(String name,String card,String tel,String familySize,String liveArea,String address){
		
		Message m = new Message();
		Map<String,Object> hzxx = new HashMap<String, Object>();
		hzxx.put("name", name);
		hzxx.put("idCard", card);
		hzxx.put("linkTel",tel);
		hzxx.put("familySize", familySize);
		hzxx.put("liveArea", liveArea);
		hzxx.put("address", address);
		hzxx.put("hasTuopin",tp);//是否脱贫
		hzxx.put("hasTai",tz);
		hzxx.put("hasPeople",yr);
		hzxx.put("visitAppUserId", user_id);
		hzxx.put("groupId",groupId);
		
		// A no answer stores an empty list even when proof photos were kept or added. Any other
		// value, including "" when the section is hidden, goes to the merge.
		if("0".equals(tp)){
			hzxx.put("hasTuopinImage", new ArrayList<String>());
		}else{
			// When photos were added in this session, the kept draft photos are appended after
			// them and that list is stored; otherwise the kept list is stored alone. For example,
			// path1List [a] and imag1List [b] store [a, b].
			if(path1List!=null&&!path1List.isEmpty()){
				List<String> paths = new ArrayList<String>(path1List);
				if(imag1List!=null&&!imag1List.isEmpty()){
					for (String path : imag1List) {
						paths.add(path);
					}
				}
				hzxx.put("hasTuopinImage", paths);
			}else{
				hzxx.put("hasTuopinImage",imag1List);
			}
		}
			
		// Visit photos and other materials use the same merge: session paths first, then kept
		// draft paths.
		if(path2List!=null&&!path2List.isEmpty()){
			List<String> paths = new ArrayList<String>(path2List);
			if(imag2List!=null&&!imag2List.isEmpty()){
				for (String path : imag2List) {
					paths.add(path);
				}
			}
			hzxx.put("visitPlaceImage0", paths);
		}else{
			hzxx.put("visitPlaceImage0", imag2List);
		}
		
		if(path3List!=null&&!path3List.isEmpty()){
			List<String> paths = new ArrayList<String>(path3List);
			if(imag3List!=null&&!imag3List.isEmpty()){
				for (String path : imag3List) {
					paths.add(path);
				}
			}
			hzxx.put("materialPath",paths);
		}else{
			hzxx.put("materialPath",imag3List);
		}
		
		// Coordinates are stored empty, and subTime takes the current time on every save.
		hzxx.put("longitude", "");
		hzxx.put("latitude", "");
		
		hzxx.put("peopleTypeId", people_type_id);
		hzxx.put("peopleTypeFid", people_type_fid);
		hzxx.put("villageId",villageId);
		hzxx.put("areaName",areaName);
		hzxx.put("townId",townId);
		hzxx.put("countyId",countyId);
		hzxx.put("cityId", cityId);
		hzxx.put("subTime", SystemTools.getCurrentTime());
		hzxx.put("typeFName", peopleTypeFname);
		hzxx.put("typeName", peopleTypeName);
		
		hzxx.put("need_photo_material",need_photo_material);
		hzxx.put("need_photo_group", need_photo_group);
		hzxx.put("need_photo_group_title", need_photo_group_title);
		hzxx.put("need_photo_material_title", need_photo_material_title);
		hzxx.put("has_tuopin", has_tuopin);
		hzxx.put("has_tuopin_title", has_tuopin_title);
		hzxx.put("has_people", has_people);
		hzxx.put("has_people_title", has_people_title);
		hzxx.put("has_tai", has_tai);
		hzxx.put("has_tai_title",has_tai_title);
		hzxx.put("has_tuopin_tips", has_tuopin_tips);
		// researchResultListJson is carried over from the loaded draft as it was, because this
		// screen does not edit it.
		hzxx.put("researchResultListJson", peopleMap.get("researchResultListJson"));
		
		// saveDraft's result picks the message. On success the map itself goes to the handler and
		// from there to the caller.
		boolean flag = saveDraft(hzxx);
		if(flag){
			m.obj = hzxx;
			m.what = 1;
			handler.sendMessage(m);
		}else{
			handler.sendEmptyMessage(-1);
		}
		
		
	}
	
	/**
	 * Rewrites the whole draft cache: every cached record whose idCard equals oldIdCard is
	 * dropped, then the edited record is appended, so an edited draft moves to the end of the
	 * list. Matching on the card loaded at open, not the card typed now, means changing the ID
	 * number still replaces the old draft. Any failure, including a cache without "dataList" or
	 * a failed write, returns false. A failure before the write leaves the file as it was.
	 */
	private boolean saveDraft(Map<String,Object> hzxx){
		boolean flag = false;
		Map<String,Object> rMap = new HashMap<String, Object>();
		List<Map<String, Object>> basicList = new ArrayList<Map<String,Object>>();
		try{
			Map<String, Object> map = SystemTools.getBasicCacheDatas(this);
			if(map!=null&&!map.isEmpty()){
				for (Map<String, Object> m : (List<Map<String, Object>>)map.get("dataList")) {
					// Each cached idCard goes through ""+ and filterNull before it is compared
					// with oldIdCard.
					String cardId = SystemTools.filterNull(""+m.get("idCard"));
					if(!oldIdCard.equals(cardId)){
						basicList.add(m);
					}
				}
			}
			basicList.add(hzxx);
			rMap.put("dataList", basicList);
			String json = JsonTool.toString(rMap);
			// flag takes the writer's return value, so a write that fails without an exception
			// still reports false.
			flag = SystemTools.writeFileSdcardFile(SystemConsts.SDCARK_PATH,"cache_of_basics", json);
		}catch(Exception e){
		}
		return flag;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each upload branch requires result code 10. Any other result code adds nothing.
		if(requestCode==10&&resultCode==10){
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				final String path=bundle.getString("path");
				// New photos go into the session list, and their delete button uses delPhoto,
				// which also deletes the file. Kept draft photos use deleteImage instead.
				path1List.add(path);
				final View views = getLayoutInflater().inflate(R.layout.upload_image_item, null);
				ImageView img=views.findViewById(R.id.xgzz_img);
				img.setImageBitmap(BitmapFactory.decodeFile(path));
				ImageView del=views.findViewById(R.id.del);
				del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						path1List = delPhoto(path1List, path);
						sqtk_container1.removeView(views);
					}
				});
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("curPos", "0");
						bundle.putString("file_url", path);
						bundle.putString("locaImg", "1");
						interceptor.startActivityNotFinishCurrent(EditDraftBasicActivity.this,
								MainActivity.class, bundle);
					}
				});
				sqtk_container1.addView(views);
			}
		}else if(requestCode==11&&resultCode==10){
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				final String path=bundle.getString("path");
				path2List.add(path);
				final View views = getLayoutInflater().inflate(R.layout.upload_image_item, null);
				ImageView img=views.findViewById(R.id.xgzz_img);
				img.setImageBitmap(BitmapFactory.decodeFile(path));
				ImageView del=views.findViewById(R.id.del);
				del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						path2List = delPhoto(path2List, path);
						sqtk_container2.removeView(views);
					}
				});
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("curPos", "0");
						bundle.putString("file_url", path);
						bundle.putString("locaImg", "1");
						interceptor.startActivityNotFinishCurrent(EditDraftBasicActivity.this,
								MainActivity.class, bundle);
					}
				});
				sqtk_container2.addView(views);
			}
		}else if(requestCode==12&&resultCode==10){
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				final String path=bundle.getString("path");
				path3List.add(path);
				final View views = getLayoutInflater().inflate(R.layout.upload_image_item, null);
				ImageView img=views.findViewById(R.id.xgzz_img);
				img.setImageBitmap(BitmapFactory.decodeFile(path));
				ImageView del=views.findViewById(R.id.del);
				del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						path3List = delPhoto(path3List, path);
						sqtk_container3.removeView(views);
					}
				});
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("curPos", "0");
						bundle.putString("file_url", path);
						bundle.putString("locaImg", "1");
						interceptor.startActivityNotFinishCurrent(EditDraftBasicActivity.this,
								MainActivity.class, bundle);
					}
				});
				sqtk_container3.addView(views);
			}
		}else if(requestCode==20&&resultCode==20){
			setResult(20,new Intent());
			finish();
		}
	}
	
	
	/**
	 * Filters the list like deleteImage, then deletes the file at path if it exists. A failed
	 * delete is ignored and the filtered list is returned either way. Example: ps [a, b] with path
	 * a returns [b] and removes file a.
	 */
	private List<String> delPhoto(List<String> ps,String path){
		List<String> pss = new ArrayList<String>();
		if(ps!=null&&!ps.isEmpty()){
			for (String p : ps) {
				if(!path.equals(p)){
					pss.add(p);
				}
			}
		}
		try{
			File file =new File(path);
			if(file.exists()){
				file.delete();
			}
		}catch(Exception e){}
		return pss;
	}
	
}
