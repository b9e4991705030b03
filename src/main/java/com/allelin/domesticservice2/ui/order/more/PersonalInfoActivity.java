/*
 * Shows the signed-in vender's profile and lets the user edit each field, sending every change to
 * the server and undoing it locally if the server rejects it. doClick opens an editor activity, a
 * picture-source dialog or a time popup for the tapped row. onActivityResult, or the popup
 * listener for the time range, saves the current value in the matching old* field, writes the new
 * value into mVender and starts a thread that calls Domain.updateInfo. The thread posts the
 * response to mHandler with a per-field what code. On the main thread the handler hides the
 * progress bar, stores mVender in the application on success or restores the saved value on
 * failure, and refreshes the views.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.NetPicTask;
import com.allelin.domesticservice2.view.AvailableTimePopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PersonalInfoActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
	 * which vender field the returned "value" extra belongs to.
	 */
	private static final int REQUEST_NAME = 0;
	private static final int REQUEST_PORTRAIT = 1;
	private static final int REQUEST_AGE = 2;
	private static final int REQUEST_NATIVE_PLACE = 3;
	private static final int REQUEST_WORK_EXPERENCE = 4;
	private static final int REQUEST_SKILLS = 5;
	private static final int REQUEST_AVAILABLE_TIME = 6;
	private static final int REQUEST_FEE = 7;
	private static final int REQUEST_ADVANTAGES = 8;

	private TextView name;
	private ImageView portrait;
	private TextView age;
	private TextView nativePlace;
	private TextView workExperence;
	private TextView skills;
	private TextView advailableTime;
	private TextView fee;
	private TextView advantages;
	private ProgressBar progress;

	/* -- 保留原来的值，以便在更新失败的时候进行恢复----- */
	private String oldName;
	/**
	 * Written by the portrait upload thread just before the update; the handler restores it on
	 * failure only when it is non-null.
	 */
	private String oldPortrait=null;
	private long oldDay;
	private String oldPlace;
	private int oldExperience;
	private Set<String> oldSkills;
	private double oldFee;
	private String oldAdvantage;
	/**
	 * Range saved by the time popup listener before the new one is set, and put back by handler
	 * code 2 when the server refuses.
	 */
	private int[] oldTime;

	private AvailableTimePopupWindow popupTime;
	/**
	 * Profile object shared by every step: changed on the main thread, read by the upload threads,
	 * and handed to the application as its operator.
	 */
	Vender mVender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		name = (TextView) findViewById(R.id.id_tv_name_des);
		portrait = (ImageView) findViewById(R.id.id_iv_portrait_des);
		age = (TextView) findViewById(R.id.id_tv_age_des);
		nativePlace = (TextView) findViewById(R.id.id_tv_native_place_des);
		workExperence = (TextView) findViewById(R.id.id_tv_work_experence_des);
		skills = (TextView) findViewById(R.id.id_tv_skills_des);
		advailableTime = (TextView) findViewById(R.id.id_tv_available_time_des);
		fee = (TextView) findViewById(R.id.id_tv_fee_des);
		advantages = (TextView) findViewById(R.id.id_tv_advantages_des);
		progress = (ProgressBar) findViewById(R.id.progress);

		progress.setVisibility(View.GONE);

		// The vender comes from the application's current operator.
		if (mVender == null) {
			mVender = ((AppContext) getApplication()).getOperator();
		}

		// Loads the portrait URL into the image view; if getOperator returned null, the
		// NullPointerException from getPortrait is caught here and the check below closes the
		// screen.
		try {
			new NetPicTask(portrait, 10)
					.execute(mVender.getPortrait());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mVender == null) {
			AppContext.showToast("数据错误");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the rows each time the screen returns to the foreground.
		updateUI();
	}

	/**
	 * Copies mVender into the rows with units appended and does nothing when mVender is null;
	 * skills are joined with newlines and trimmed, so {"cook","clean"} shows as two lines with no
	 * trailing blank.
	 */
	private void updateUI() {
		if (mVender != null) {
			name.setText(mVender.getName());
			age.setText(String.format("%s岁", mVender.getAge()));
			nativePlace.setText(mVender.getNativePlace());
			workExperence.setText(String
					.format("%s年", mVender.getWorkExperience()));

			StringBuilder sb = new StringBuilder();
			for (String s : mVender.getSkillsDes()) {
				sb.append(s);
				sb.append("\n");
			}
			skills.setText(sb.toString().trim());

			advailableTime.setText(mVender.getAvailableTimeDes());
			fee.setText(String.format("%s元/时", mVender.getFee()));
			advantages.setText(mVender.getAdvantage());
		}
	}

	/**
	 * Handles row clicks by view id. Most rows send the raw value under "value" rather than the
	 * displayed text, so it can be parsed back: fee shows "50.0元/时" but sends "50.0", and age
	 * sends the birthday, which onActivityResult parses as yyyy-MM-dd.
	 */
	public void doClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.id_iv_back:
			finish();
			break;
		case R.id.id_btn_name:
			intent = new Intent(this, ModifyTextActivity.class);
			intent.putExtra("value", name.getText().toString());
			startActivityForResult(intent, REQUEST_NAME);
			break;
		case R.id.id_btn_portrait:
			// Both choices return under REQUEST_PORTRAIT: a gallery pick brings back a content
			// Uri, while a camera capture with no output file brings back a small bitmap in the
			// "data" extra, and onActivityResult handles both.
			new AlertDialog.Builder(this).setTitle("头像").setMessage("请选择？")
					.setPositiveButton("从图库", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(
											Intent.ACTION_PICK);
									intent.setType("image/*");
									startActivityForResult(intent,
											REQUEST_PORTRAIT);
								}
							}).start();
						}
					}).setNegativeButton("拍照", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intent,
											REQUEST_PORTRAIT);
								}
							}).start();
						}
					}).show();
			break;
		case R.id.id_btn_age:
			intent = new Intent(this, ModifyTextActivity.class);
			intent.putExtra("value", mVender.getBirthday());
			startActivityForResult(intent, REQUEST_AGE);
			break;
		case R.id.id_btn_native_place:
			intent = new Intent(this, ModifyTextActivity.class);
			intent.putExtra("value", nativePlace.getText().toString());
			startActivityForResult(intent, REQUEST_NATIVE_PLACE);
			break;
		case R.id.id_btn_work_experence:
			intent = new Intent(this, ModifyTextActivity.class);
			intent.putExtra("value", String.valueOf(mVender.getWorkExperience()));
			startActivityForResult(intent, REQUEST_WORK_EXPERENCE);
			break;
		case R.id.id_btn_skills:
			intent = new Intent(this, ModifyCheckBoxActivity.class);
			// The extra is a String[], so the skill set is copied into an array;
			// ModifyCheckBoxActivity returns its selection under the same "skills" key.
			String[] skillsArray = new String[mVender.getSkills().size()];
			int i = 0;
			for (String s : mVender.getSkills()) {
				skillsArray[i] = s;
				i++;
			}
			intent.putExtra("skills", skillsArray);
			startActivityForResult(intent, REQUEST_SKILLS);
			break;
		case R.id.id_btn_available_time:
			// The popup reports the chosen range through listener instead of through an activity
			// result.
			int[] time = mVender.getAvailableTime();
			popupTime = new AvailableTimePopupWindow(this, listener, time);
			popupTime.showAtLocation((View) findViewById(R.id.id_ll_main),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.id_btn_fee:
			intent = new Intent(this, ModifyTextActivity.class);
			intent.putExtra("value", String.valueOf(mVender.getFee()));
			startActivityForResult(intent, REQUEST_FEE);
			break;
		case R.id.id_btn_advantages:
			intent = new Intent(this, ModifyTextActivity.class);
			intent.putExtra("value", advantages.getText().toString());
			startActivityForResult(intent, REQUEST_ADVANTAGES);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves mVender and the rows untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		// From here on, every branch that starts an upload relies on a message to mHandler to hide
		// this bar again. Branches that return early, such as a bad birthday, hide it themselves.
		progress.setVisibility(View.VISIBLE);
		// Null for the portrait and skills results, which carry their data in other extras.
		final String value = data.getStringExtra("value");
		switch (requestCode) {
		case REQUEST_NAME:
			// Same order in each text branch: save the old value, set the new one so the rows
			// update at once, then upload off the main thread and report under a field-specific
			// code (3 here).
			oldName = mVender.getName();
			mVender.setName(value);
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataUrlResp resp = Domain.updateInfo(mVender, false);
					System.gc();
					Message msg = new Message();
					msg.what = 3;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case REQUEST_PORTRAIT:
			// Frees the bitmap currently shown before a new picture is loaded.
			BitmapUtils.recycle(portrait);
			// Extras are read here on the main thread; the worker uses them only when the result
			// has no Uri, that is, a camera thumbnail.
			final Bundle bundle = data.getExtras();
			new Thread(new Runnable() {
				@Override
				public void run() {
					byte[] result; //上传的数据 
					Uri valueUri = data.getData();
					if (valueUri == null) { //返回的data中没有地址，data中含有位图 
						Bitmap bitmap = (Bitmap) bundle.get("data");
						result = BitmapUtils.bitmap2bytes(bitmap,
								100);
						
						if (bitmap != null) {
							bitmap.recycle();
							System.gc();
						}
					} else { //有图片的地址 
						result = compress(valueUri);
					}
					String picture = BitmapUtils.picBytes2String(result);
					
					DataUrlResp resp;
					try {
						// An OutOfMemoryError while building or sending the request becomes a
						// failed DataUrlResp with a message, so the handler still shows it and
						// restores the old portrait.
						oldPortrait = mVender.getPortrait();
						mVender.setPortrait(picture);
						resp = Domain.updateInfo(mVender, true);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						resp = new DataUrlResp("发送图片失败，请重新拍摄");
					} finally {
						System.gc();
					}
					
					Message msg = new Message();
					msg.what = 10;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case REQUEST_AGE:
			// "1990-05-01" parses to midnight of that day in the default time zone and is stored
			// as epoch milliseconds through setBirthday(long).
			SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			Date date;
			try {
				date = ft.parse(value);
			} catch (ParseException e) {
				Toast.makeText(this, "生日格式出错", Toast.LENGTH_SHORT).show();
				progress.setVisibility(View.GONE);
				return;
			}
			oldDay = mVender.getBirthdayLong();
			mVender.setBirthday(date.getTime());
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataUrlResp resp = Domain.updateInfo(mVender, false);
					System.gc();
					Message msg = new Message();
					msg.what = 4;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case REQUEST_NATIVE_PLACE:
			oldPlace = mVender.getNativePlace();
			mVender.setNativePlace(value);
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataUrlResp resp = Domain.updateInfo(mVender, false);
					Message msg = new Message();
					msg.what = 5;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case REQUEST_WORK_EXPERENCE:
			oldExperience = mVender.getWorkExperience();
			// When the text is not an integer, only a toast is shown and nothing is sent.
			try {
				// "3" is accepted; "3.5" or an empty string throws and takes the early return.
				mVender.setWorkExperience(Integer.valueOf(value));
			} catch (NumberFormatException nfe) {
				Toast.makeText(this, "只能为整数", Toast.LENGTH_SHORT).show();
				progress.setVisibility(View.GONE);
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataUrlResp resp = Domain.updateInfo(mVender, false);
					System.gc();
					Message msg = new Message();
					msg.what = 6;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case REQUEST_SKILLS:
			// The new selection goes into a fresh HashSet, so duplicate names collapse and a
			// missing array becomes an empty set; the previous set object is kept for a rollback.
			oldSkills = mVender.getSkills();
			String[] skills = data.getStringArrayExtra("skills");
			Set<String> values = new HashSet<String>();
			if (skills != null) {
				values.addAll(Arrays.asList(skills));
			}
			mVender.setSkills(values);
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataUrlResp resp = Domain.updateInfo(mVender, false);
					System.gc();
					Message msg = new Message();
					msg.what = 7;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case REQUEST_FEE:
			oldFee = mVender.getFee();
			// A non-numeric fee leaves the old fee in place, and nothing is sent to the server.
			try {
				// Accepts forms such as "50" or "50.5".
				mVender.setFee(Double.valueOf(value));
			} catch (NumberFormatException nfe) {
				Toast.makeText(this, "只能为数字", Toast.LENGTH_SHORT).show();
				progress.setVisibility(View.GONE);
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataUrlResp resp = Domain.updateInfo(mVender, false);
					System.gc();
					Message msg = new Message();
					msg.what = 8;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		case REQUEST_ADVANTAGES:
			oldAdvantage = mVender.getAdvantage();
			mVender.setAdvantage(value);
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataUrlResp resp = Domain.updateInfo(mVender, false);
					System.gc();
					Message msg = new Message();
					msg.what = 9;
					msg.obj = resp;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		}
		((AppContext) getApplication()).setOperator(mVender);
		updateUI();
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread and
	 * may touch views. Codes: 10 portrait, 2 available time, 3 to 9 one per text field, 1 a plain
	 * String to show as a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.setVisibility(View.GONE);
			AppContext app = (AppContext) getApplication();
			Context context = PersonalInfoActivity.this;
			BaseResp resp;
			switch (msg.what) {
			case 10:	//修改头像
				progress.setVisibility(View.GONE);
				DataUrlResp portraitResp = (DataUrlResp) msg.obj;
				if (!portraitResp.isSuccess()) {
					Toast.makeText(context, portraitResp.getReason(), Toast.LENGTH_SHORT)
							.show();
					if (oldPortrait != null) {
						mVender.setPortrait(oldPortrait);
					}
					return;
				}
				// On success the URL returned by the server replaces the encoded picture data in
				// mVender, and the image view is reloaded from that URL.
				mVender.setPortrait(portraitResp.getUrl());
				new NetPicTask(portrait, 10)
						.execute(mVender.getPortrait());
				Toast.makeText(context, "头像上传成功", Toast.LENGTH_SHORT).show();
				AppContext.getInstance().setOperator(mVender);
				break;
			// Expects msg.obj to be a String, which is shown as it is.
			case 1:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2: // 修改服务时间段
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改服务时间段成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					mVender.setAvailableTime(oldTime);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			case 3: // 修改名称
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改名称成功", Toast.LENGTH_SHORT).show();
				} else {
					mVender.setName(oldName);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			case 4: // 修改年龄
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改年龄成功", Toast.LENGTH_SHORT).show();
				} else {
					mVender.setBirthday(oldDay);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			case 5: // 修改籍贯
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改籍贯成功", Toast.LENGTH_SHORT).show();
				} else {
					mVender.setNativePlace(oldPlace);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			case 6: // 修改工作经验
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改工作经验成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					mVender.setWorkExperience(oldExperience);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			case 7: // 修改技能
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改技能成功", Toast.LENGTH_SHORT).show();
				} else {
					mVender.setSkills(oldSkills);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			case 8: // 修改费用
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改费用单价成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					mVender.setFee(oldFee);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			case 9: // 修改优势
				resp = (BaseResp) msg.obj;
				if (resp.isSuccess()) {
					app.setOperator(mVender);
					Toast.makeText(context, "修改优势成功", Toast.LENGTH_SHORT).show();
				} else {
					mVender.setAdvantage(oldAdvantage);
					Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT)
							.show();
				}
				updateUI();
				break;
			}
		}
	};

	/**
	 * Receives the popup's choice. Only an int[2] with both values in 0..24, such as {8, 18}, is
	 * saved and uploaded under code 2; any other array closes the popup without a request, and a
	 * null or non-array value is ignored.
	 */
	private InvokeInterface listener = new InvokeInterface() {
		@Override
		public void invoke(Object parameter) {
			if (parameter != null) {
				if (parameter instanceof int[]) {
					int[] value = (int[]) parameter;
					if (value.length == 2 && value[0] >= 0 && value[0] <= 24
							&& value[1] >= 0 && value[1] <= 24) {
						oldTime = mVender.getAvailableTime();
						mVender.setAvailableTime(value);
						new Thread(new Runnable() {
							@Override
							public void run() {
								DataUrlResp resp = Domain.updateInfo(mVender, false);
								System.gc();
								Message msg = new Message();
								msg.what = 2;
								msg.obj = resp;
								mHandler.sendMessage(msg);
							}
						}).start();
					} else {
						popupTime.dismiss();
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Frees the portrait bitmap before the activity goes away.
		BitmapUtils.recycle(portrait);
		super.onDestroy();
	}
	
	 /**
	  * Turns a picked image into bytes for upload. It looks up the file path through the
	  * MediaStore DATA column only to read the file size, picks a decode sample size from that
	  * size, and decodes the content through the Uri itself. It returns null when the Uri cannot
	  * be opened.
	  */
	 private byte[] compress(Uri uri) {
         // 查询所选图片的文件路径
         Cursor c = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA},
                                 null, null, null); 
         int column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
         c.moveToFirst(); 
         String path = c.getString(column_index);  
         
         /*压缩图像使用*/
         // A picture with no file path (e.g. from a cloud provider) or an unreadable file has no
         // size here and is taken as a large one.
         long length = path == null ? 0 : new File(path).length();
         // Larger files give a smaller value: 2,000,000 bytes gives 10000000/2000000-1 = 4, 50,000
         // bytes gives 199, and anything of 5,000,000 bytes or more gives 1 or less.
         int originalSize = length == 0 ? 1 : (int)(10000000/length)-1; 
         if (originalSize <= 0) {
                 originalSize = 1; 
         } 
         
         if (originalSize > 100) {
             originalSize = 100;
     }

         // With the clamp to 1..100 this stays within 2..101; 4 gives 100/4+1 = 26 and 100 gives
         // 2. BitmapFactory rounds inSampleSize down to a power of two, so 26 decodes at 1/16 of
         // the width and height.
         int sampleSize = (100 / originalSize) + 1; 
         BitmapFactory.Options opt = new BitmapFactory.Options();
         opt.inSampleSize = sampleSize; 
         AssetFileDescriptor fd;
         try {
                 // Opened through the content resolver, so a picture with no readable path can
                 // still be decoded, only at the large-file sample size.
                 fd = this.getContentResolver().openAssetFileDescriptor(uri, "r");
         } catch (FileNotFoundException e) {
                 e.printStackTrace();
                 return null;
         }
         Bitmap img = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opt);
         byte[] value = BitmapUtils.bitmap2bytes(img, 100);

         if (img != null) {
                 img.recycle();
                 System.gc();
         }

        return value;
 }

}
