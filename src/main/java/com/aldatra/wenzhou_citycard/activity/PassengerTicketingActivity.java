/*
 * Ticket search screen: it starts with tomorrow as the travel date and fetches the station list
 * for the stored member id. Once that list arrives, a text watcher on the destination field
 * filters stations by substring and shows them in a dropdown popup. Picking a row sets StationId
 * and raises isEdit, so the text change it causes does not filter again. The query button checks
 * the typed destination against the loaded stations, then passes SellStationId, time, StationId
 * and the name as one JSON string to FlightsActivity.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.SelectBean;
import com.aldatra.wenzhou_citycard.bean.SellStationBean;
import com.aldatra.wenzhou_citycard.bean.StationBean;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassengerTicketingActivity extends BaseActivity {


    @BindView(R.id.et_start)
    EditText et_start;
    @BindView(R.id.et_time)
    EditText et_time;
    @BindView(R.id.et_address)
    EditText et_address;

    /**
     * Holds the latest station popup. showPopListView replaces it on each call, the watcher
     * dismisses the old one before making another, and a row click dismisses it.
     */
    private CustomPopWindow mListPopWindow;

    /**
     * Underlines for the input rows; onViewClicked paints the tapped row's line them_color and
     * greys the others.
     */
    @BindView(R.id.v_line1)
    View v_line1;
    @BindView(R.id.v_line2)
    View v_line2;
    @BindView(R.id.v_line3)
    View v_line3;
    @BindView(R.id.tv_query)
    TextView tv_query;
    /**
     * Backs onSinglePicker; picker index i maps straight back to element i, because the SelectBean
     * list is built in the same order.
     */
    private List<SellStationBean> mStartData = new ArrayList<>();
    /**
     * Replaced whole by a successful queryStation response and read by both the filter and the
     * query check; until then it is empty, so a query always ends in the not-found toast.
     */
    private List<StationBean> mStationData = new ArrayList<>();

    /**
     * Set by the single picker and sent as-is, so it stays an empty string if nothing was picked.
     */
    private String SellStationId = "";
    /**
     * Set by a popup pick, then overwritten by the exact-name match in the query case.
     */
    private String StationId = "";
    private String StationName = "";

    /**
     * Compact yyyyMMdd date sent as "time", while et_time shows yyyy-MM-dd; initView sets it to
     * tomorrow and the date picker replaces it.
     */
    private String time = "";

    /**
     * Set true once the station list has loaded and the watcher is attached.
     */
    private boolean isUse = false;

    /**
     * One-shot flag, raised just before a programmatic setText on et_address, so the watcher skips
     * filtering for exactly that change.
     */
    private boolean isEdit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_passengerticketing);
        initBase();
        initView();
        // Runs last; the destination watcher is attached only in its success callback, so typing
        // before the response arrives does not filter.
        queryStation();

    }

    private void initView() {
        mTitle.setText("客运售票");
        Date date = new Date();
        Calendar baseCalendar = new GregorianCalendar();
        baseCalendar.setTime(date);
        baseCalendar.add(Calendar.DATE, 1);//+1天
        date = baseCalendar.getTime();
        // Dividing milliseconds by 1000 hands DateUtils.timeStampDate a seconds value; both
        // formats come from this one instant, so display and sent value agree.
        Long bedate = date.getTime() / 1000;
        time = DateUtils.timeStampDate(String.valueOf(bedate), "yyyyMMdd");
        et_time.setText(DateUtils.timeStampDate(String.valueOf(bedate), "yyyy-MM-dd"));

        // Both fields are made non-focusable so a tap reaches onViewClicked instead of opening the
        // keyboard; their text changes only through the pickers.
        et_time.setCursorVisible(false);
        et_time.setFocusable(false);
        et_time.setFocusableInTouchMode(false);

        et_start.setCursorVisible(false);
        et_start.setFocusable(false);
        et_start.setFocusableInTouchMode(false);

    }

    /**
     * Picking writes the chosen name into et_start and the matching SellStationId, read back from
     * mStartData by the picker's index.
     */
    public void onSinglePicker() {

        List<SelectBean> list = new ArrayList<SelectBean>();
        for (int i = 0; i < mStartData.size(); i++) {
            list.add(new SelectBean(i, mStartData.get(i).SellStationName));
        }

        SinglePicker<SelectBean> picker = new SinglePicker<SelectBean>(this, list);
        picker.setCanceledOnTouchOutside(true);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectBean>() {
            @Override
            public void onItemPicked(int index, SelectBean item) {
                LogUtils.log("测试参数==", item.describe + item.indexes);
                SellStationId = mStartData.get(index).SellStationId;
                et_start.setText(item.describe);
            }
        });
        picker.show();
    }

    public void onYearMonthDayPicker() {
        // Today's parts bound the range from today to the same month and day one year later; for
        // example year Y gives a start in Y and an end in Y+1.
        final int year = Integer.parseInt(DateUtils.getCurrentTime("yyyy"));
        final int month = Integer.parseInt(DateUtils.getCurrentTime("MM"));
        int day = Integer.parseInt(DateUtils.getCurrentTime("dd"));
        final DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        picker.setRangeEnd(year + 1, month, day);
        picker.setRangeStart(year, month, day);
        // Tomorrow, as in initView, through the calendar so a month or year end rolls over.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        picker.setSelectedItem(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.setResetWhileWheel(false);
        // time is the plain concatenation of the three strings, so it keeps the yyyyMMdd shape
        // only if month and day come back two digits wide.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                LogUtils.log("测试时间", year + "-" + month + "-" + day);
                et_time.setText(year + "-" + month + "-" + day);
                time = year + month + day;

            }
        });
        // Updates the title while a wheel turns, before confirming; each callback receives only
        // the wheeled part and reads the other two from the picker.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }


    private void queryStation() {
        // Member id from stored preferences, defaulting to an empty string when none is saved.
        final String MemOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map<String, String> param = new HashMap<String, String>();
        param.put("memopenid", MemOpenId);
        // The loading dialog is hidden in both onSuccess and onError, so any finished request
        // clears it.
        loadingShow("正在查询站点信息");
        HttpUtils.netPost(Config.mBaseUrl + Config.queryStation, param, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                loadingHide();
                LogUtils.log("查询站点", s);
                JSONObject jsonObject = StringUtils.toJsonObject(s);
                // Only a result equal to Config.resultCode is handled; any other code leaves the
                // station list and the field as they were, with no message.
                if (StringUtils.optString(jsonObject, "result").equals(Config.resultCode)) {
                    // The list sits two levels down: the "data" string is parsed as an object, and
                    // its "datalist" string is parsed as the array.
                    JSONArray dataArray = StringUtils.toJsonArray(StringUtils.
                            optString(StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data")), "datalist"));
                    // An empty or missing array leaves mStationData empty and attaches no watcher,
                    // so the destination field never filters.
                    if (StringUtils.isJSONArrayNotEmpty(dataArray)) {
                        mStationData = HttpUtils.gson.fromJson(dataArray.toString(), new TypeToken<List<StationBean>>() {
                        }.getType());
                        isUse = true;
                        // queryStation is called only from onCreate, so one watcher is attached
                        // per screen.
                        et_address.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                LogUtils.log("测试变化=", s.toString() + before);
                                // Clearing the field returns here, before any popup dismissal or
                                // filtering.
                                if (StringUtils.isEmpty(s.toString())) {
                                    return;
                                }
                                // Text set programmatically after picking a station: skip filtering once
                                if (isEdit) {
                                    isEdit = false;
                                    return;
                                } else {
                                    try {
                                        // Closes the previous popup first, so only one list is on
                                        // screen at a time.
                                        if (mListPopWindow != null) {
                                            mListPopWindow.dissmiss();
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                // Case-sensitive substring match over all stations; one typed
                                // character lists every name containing it, and no match still
                                // opens an empty popup.
                                List<StationBean> list = new ArrayList<StationBean>();
                                for (StationBean stationBean : mStationData) {
                                    if (stationBean.StationName.contains(s.toString())) {
                                        list.add(stationBean);
                                    }
                                }
                                showPopListView(list);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                    }
                }
            }

            @Override
            public void onError(String s) {
                loadingHide();
                LogUtils.log("查询站点", "失败");


            }
        });
    }

    private void showPopListView(final List<StationBean> data) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        handleListView(contentView, data);
        //创建并显示popWindow
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setFocusable(false)
                .setView(contentView)
                .size(-1, -1)
                .create();
        // Drops the list 20 pixels below the destination field.
        mListPopWindow.showAsDropDown(et_address, 0, 20);
    }

    private void handleListView(View view, final List<StationBean> data) {
        RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        CommonAdapter<StationBean> adapter = new CommonAdapter<StationBean>(this, R.layout.pop_address, data) {
            @Override
            protected void convert(ViewHolder holder, StationBean stationBean, final int position) {
                holder.setText(R.id.tv_address, stationBean.StationName);
                // The order matters: isEdit must be raised before setText, because setText fires
                // onTextChanged at once, and without the flag that pass would filter again and
                // reopen a popup.
                holder.setOnClickListener(R.id.tv_address, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.log("走了吗", position + "");
                        mListPopWindow.dissmiss();
                        StationId = data.get(position).StationId;
                        isEdit = true;
                        et_address.setText(data.get(position).StationName);
                        StationName = data.get(position).StationName;
                        // Moves the cursor to the end of the inserted name.
                        et_address.setSelection(et_address.getText().length());
                    }
                });
            }
        };
        rv_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_myorder, R.id.et_time, R.id.et_start, R.id.et_address, R.id.tv_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_myorder:
                gotoActivity(QueryCarOrderActivity.class);
                break;
            case R.id.et_time:
                // Highlights the date row's underline before opening the date picker.
                v_line1.setBackgroundColor(getResources().getColor(R.color.line_gray));
                v_line2.setBackgroundColor(getResources().getColor(R.color.line_gray));
                v_line3.setBackgroundColor(getResources().getColor(R.color.them_color));
                onYearMonthDayPicker();
                break;
            case R.id.et_address:
                v_line1.setBackgroundColor(getResources().getColor(R.color.line_gray));
                v_line2.setBackgroundColor(getResources().getColor(R.color.them_color));
                v_line3.setBackgroundColor(getResources().getColor(R.color.line_gray));

                break;
            // The trimmed destination must equal a station name exactly; with duplicate names the
            // last match sets StationId.
            case R.id.tv_query:
                final String toAddress = et_address.getText().toString().trim();
                boolean isCheck = false;
                for (StationBean stationBean : mStationData) {
                    if (stationBean.StationName.equals(toAddress)) {
                        isCheck = true;
                        StationId = stationBean.StationId;
                    }
                }
                if (!isCheck) {
                    ToastUtils.showShort("未找到该站点，请重新输入目的地");
                    return;
                }
                // FlightsActivity receives the four values as one gson-serialised JSON string
                // under the "data" key; StationName is the typed text, not the StationName field.
                Bundle bundle = new Bundle();
                Map<String, String> map = new HashMap<String, String>();
                map.put("SellStationId", SellStationId);
                map.put("time", time);
                map.put("StationId", StationId);
                map.put("StationName", toAddress);

                bundle.putString("data", HttpUtils.gson.toJson(map));
                gotoActivity(bundle, FlightsActivity.class);

                break;

        }
    }
}
