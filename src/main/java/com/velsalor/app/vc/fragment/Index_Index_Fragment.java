/*
 * Shows a month calendar for the appointment screen and marks the days the current user has work
 * times on. On creation and on each previous- or next-month tap, getWorkTimes posts the user id
 * and a zero-padded year-month to the server. Its callback parses the returned info array with
 * Gson and hands it to updateViews, which turns the day strings into Date objects for the
 * CalendarView. The header text is rebuilt from the calendar's own year-month string each time.
 * The progress dialog is kept in the dlg field so that the callback ending a request closes the
 * same dialog that request opened.
 */
package com.velsalor.app.vc.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.views.calendarview.CalendarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Index_WorkTime_Bean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约（日历界面）
 *
 */
public class Index_Index_Fragment extends BaseFragment implements OnClickListener{

	/**
	 * Progress dialog shared between getWorkTimes and its callbacks; each request reassigns it
	 * through showdlg.
	 */
	AlertDialog dlg;
	private CalendarView calendar;
	private TextView calendarCenter;
	private ImageButton calendarLeft;
	private ImageButton calendarRight;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View indexView= inflater.inflate(R.layout.fragment_index_index, null);
		initViews(indexView);
		initDatas();
		return indexView;
	}
	
	private void initViews(View indexView) {
		calendar=(CalendarView) indexView.findViewById(R.id.calendar);
		calendarCenter=(TextView) indexView.findViewById(R.id.calendarCenter);
		calendarLeft=(ImageButton) indexView.findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(this);
		calendarRight=(ImageButton) indexView.findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(this);
		// 设 置 上 一 个 月 、 下 一 个 月 按 钮 监 听
		calendarLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String leftYearAndmonth = calendar.clickLeftMonth();
				getWorkTimes(intoYYMM(leftYearAndmonth)); 
				String[] ya=leftYearAndmonth.split("-");
				calendarCenter.setText(ya[0]+"年"+ya[1]+"月");
			}

		});
		calendarRight.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				String rightYearAndmonth = calendar.clickRightMonth();
				getWorkTimes(intoYYMM(rightYearAndmonth));
				String[] ya=rightYearAndmonth.split("-");
				calendarCenter.setText(ya[0]+"年"+ya[1]+"月");
			}
		});
		// 显 示 当 前 月 份
		String[] ya=calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0]+"年"+ya[1]+"月");
	}
	
	private void initDatas() {
		// Loads work times for the month the calendar opens on; this relies on initViews having
		// already found the calendar.
		getWorkTimes(intoYYMM(calendar.getYearAndmonth()));
	}
	
	//月份为一位数时，在月份前边加一个0
	private String intoYYMM(String yymm) {
		// Splits the calendar's current year-month on '-' and pads a one-digit month, e.g. 2016-3
		// becomes 2016-03, while a two-digit month is returned as the calendar gave it.
		String[] ya=calendar.getYearAndmonth().split("-");
		String intoyymm=null;
		if(ya[1].length()==1){
			intoyymm=ya[0]+"-0"+ya[1];
		}else{
			intoyymm=calendar.getYearAndmonth();
		}
		
		return intoyymm;
	}
	
	//更新日历界面
	private void updateViews(String year_month,ArrayList<Index_WorkTime_Bean> dataList) {
		// Day strings are padded to two digits and joined to year_month, e.g. 2016-05 with day 7
		// parses as 2016-05-07; a date is kept only when its day also parses as an int from 1 to
		// 31.
		ArrayList<Date> dateList=new ArrayList<Date>();
		Date date=null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try {
			for(Index_WorkTime_Bean datestr:dataList){
				if(datestr.getDay().length()==1){
					date = sdf.parse(year_month+"-0"+datestr.getDay());
				}else{
					date = sdf.parse(year_month+"-"+datestr.getDay());
				}
				
				MyLog.i("test", year_month+"-0"+datestr.getDay()+"---------"+year_month+"-"+datestr.getDay());
				if(Integer.parseInt(datestr.getDay())>=1&&Integer.parseInt(datestr.getDay())<=31){
					dateList.add(date);
				}
			}
			// Reached only if every day parsed; one ParseException skips setAppointDatelist for
			// the whole response.
			calendar.setAppointDatelist(dateList);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendarLeft:
			
			break;
		case R.id.calendarRight:
			
			break;
		}
	}

	/**
	 * 获取指定月份里面所有工作时间
	 * @param year_month 日期格式：YYYY-MM
	 */    
	private 	       void getWorkTimes(final String year_month){
		// The dialog opened here is closed in both onSuccess and onFailure.
		dlg=showdlg(dlg, getActivity());
		MyLog.i("test", "year_month="+year_month);
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("userId", MyApplication.myApplication.getCurrentUser().getId()); 
		params.addBodyParameter("time", year_month);

		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST,MyInterface.GetTimes,params, 
				new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyLog.i("json", "==="+responseInfo.result.toString());
				closedlg(dlg, getActivity());

				JSONObject resultJson;
				try {
					resultJson = new JSONObject(responseInfo.result.toString());
					// Status 10001 is the success branch; any other status shows the server's msg
					// as a toast and updateViews is not called.
					if(Integer.valueOf(resultJson.getString("status"))==10001){
						JSONArray jsonArray=resultJson.getJSONObject("data").getJSONArray("info"); 
						ArrayList<Index_WorkTime_Bean> dataList=new ArrayList<Index_WorkTime_Bean>();
						// An empty info array still reaches updateViews, as an empty list.
						if(jsonArray!=null && jsonArray.length()>0){
							Gson gson=new Gson();
							// The TypeToken carries the generic list type so Gson builds
							// Index_WorkTime_Bean elements.
							ArrayList<Index_WorkTime_Bean> tempList=gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Index_WorkTime_Bean>>(){}.getType());
							dataList.addAll(tempList);
						}
						//更新日历界面
						updateViews(year_month,dataList);
					}else{
						showToast(getActivity(), resultJson.getString("msg"));
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing status, data or info key ends here as a toast;
					// the dialog was already closed above.
					showToast(getActivity(), e.toString());
				}	
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closedlg(dlg, getActivity());
				showToast(getActivity(),"连接服务器失败,请检查你的网络");
			}
		});
	}
}
