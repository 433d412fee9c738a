/*
 * Shows one card, passed in through the intent, and runs every action on it: opening accounts,
 * getting pay-code tokens, recharge, consumption records, unbinding and reporting loss. initView
 * fills the fixed fields, and queryCardInfo runs on each onResume to reload the card and set the
 * shared state that onViewClicked checks. Actions that need a password set acctype and pswtype,
 * then open a six-digit keypad, and input sends the finished digits on by pswtype. Each request
 * posts a form map with the stored member openid and treats a result equal to Config.resultCode as
 * success.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CarddetailsActivity 卡片详情页面
 */
public class CarddetailsActivity extends BaseActivity {

    /**
     * ButterKnife fills these from the layout; queryCardInfo and initView switch the ll_ rows and
     * labels between the main card and subcard layouts.
     */
    @BindView(R.id.tv_cardnum)
    TextView tv_cardnum;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_zstext)
    TextView tv_zstext;
    @BindView(R.id.tv_ismain)
    TextView tv_ismain;
    @BindView(R.id.ll_maincard)
    LinearLayout ll_maincard;
    @BindView(R.id.ll_orderlist01)
    LinearLayout ll_orderlist01;
    @BindView(R.id.ll_orderlist04)
    LinearLayout ll_orderlist04;
    @BindView(R.id.ll_recharge01)
    LinearLayout ll_recharge01;
    @BindView(R.id.ll_recharge04)
    LinearLayout ll_recharge04;
    @BindView(R.id.ll_tongyong)
    LinearLayout ll_tongyong;
    @BindView(R.id.ll_subcardlist)
    LinearLayout ll_subcardlist;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.ll_zs)
    LinearLayout ll_zs;
    /**
     * Card summary JSON parsed from the intent's "data" extra; only initView reads it.
     */
    private JSONObject datajson;
    /**
     * Key for every server request from this screen and passed to every child screen.
     */
    private String cardno;
    /**
     * Only cardtype "0010" keeps the main/subcard label and the general area, and only it may
     * request wallet payment codes.
     */
    private String cardtype;
    /**
     * Either "01" or "04", written by a click handler just before initPswDialog; the keypad prompt
     * and getCardToken both read it.
     */
    private String acctype;
    /**
     * Chooses what the sixth digit does in input: "0" opens the 01 account, "1" opens the 04
     * account, "2" and "3" request a token.
     */
    private String pswtype;
    /**
     * Set true by queryCardInfo when acclist holds an entry of that type; nothing here sets them
     * back to false, so once true they stay true for this activity.
     */
    private boolean isOpen01 = false;
    private boolean isOpen04 = false;
    /**
     * The acclist entry for each account type. It is null until found and is read for accstatus
     * and accbal only behind the matching open flag.
     */
    private JSONObject CardAcc01 = null;
    private JSONObject CardAcc04 = null;
    /**
     * Raw JSON array string of main cards, handed unchanged to MyMainCardActivity.
     */
    private String maincardlist;
    /**
     * cardno of the first entry in maincardlist, named in the keypad prompt when this card is a
     * subcard.
     */
    private String maincardno;
    /**
     * "Y" marks this card as a subcard bound to a main card. It stays null until a query succeeds
     * and goes unchanged into the token request.
     */
    private String ifbindmaincard;
    /**
     * True when the server sent a non-empty subcardlist, which means this card has subcards; it
     * selects the cascading unbind warning.
     */
    private boolean isSubcard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initBase and initView, because initView writes to
        // the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_carddetails);
        initBase();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card is queried on every resume, not only on create, so changes made on screens
        // opened from here are reloaded when the user comes back.
        queryCardInfo();
    }

    private void initView() {
        mTitle.setText("卡片详情");
        // An extras bundle holding a "data" JSON string is required; with no extras at all,
        // getExtras returns null and the next line throws.
        Bundle mBundle = this.getIntent().getExtras();
        datajson = StringUtils.toJsonObject(mBundle.getString("data"));
        cardno = StringUtils.optString(datajson, "cardno");
        cardtype = StringUtils.optString(datajson, "cardtype");
        tv_type.setText(StringUtils.optString(datajson, "cardtypedesc"));
        tv_status.setText(StringUtils.optString(datajson, "statusdesc"));
        // Status "D" shows the tip line; any other status hides it.
        if (StringUtils.optString(datajson, "status").equals("D")) {
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            tv_tip.setVisibility(View.GONE);
        }
        // Card types other than "0010" lose the main/subcard label and the general area for as
        // long as the screen is open.
        if (!cardtype.equals("0010")) {
            tv_ismain.setVisibility(View.GONE);
            ll_tongyong.setVisibility(View.GONE);
        }
        tv_cardnum.setText(cardno);
    }

    /**
     * 查询卡片信息
     */
    private void queryCardInfo() {
        // Posts memopenid, a fixed groupid "01" and cardno; the loading indicator is hidden on
        // both success and error.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("groupid", "01");
        map.put("cardno", cardno);
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.queryCardInfo, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("查询卡片详情", s);
                loadingHide();
                JSONObject json = StringUtils.toJsonObject(s);
                if (json.optString("result").equals(Config.resultCode)) {
                    JSONObject jsonObject = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                    ifbindmaincard = StringUtils.optString(jsonObject, "ifbindmaincard");
                    // Subcard layout: the 04 recharge row and both per-account record rows become
                    // INVISIBLE, which keeps their space in the layout, while the subcard list row
                    // is removed with GONE.
                    if (ifbindmaincard.equals("Y")) {    // 附属卡
                        ll_recharge04.setVisibility(View.INVISIBLE);
                        ll_orderlist01.setVisibility(View.INVISIBLE);
                        ll_orderlist04.setVisibility(View.INVISIBLE);
                        ll_subcardlist.setVisibility(View.GONE);
                        tv_ismain.setText("附属卡");
                        maincardlist = StringUtils.optString(jsonObject, "maincardlist");
                        JSONArray jsonArray1 = StringUtils.toJsonArray(maincardlist);
                        // Only the first main card is kept; an empty list leaves maincardno at its
                        // previous value, which is null on the first load.
                        if (StringUtils.isJSONArrayNotEmpty(jsonArray1)) {
                            JSONObject mainCard = StringUtils.getJSONobject(jsonArray1, 0);
                            maincardno = StringUtils.optString(mainCard, "cardno");
                        }
                    } else {
                        // Main card layout: the main card row is hidden and all four account rows
                        // are made visible again, undoing any subcard layout set by an earlier
                        // query.
                        ll_maincard.setVisibility(View.GONE);
                        tv_ismain.setText("内部消费主卡");
                        ll_recharge01.setVisibility(View.VISIBLE);
                        ll_recharge04.setVisibility(View.VISIBLE);
                        ll_orderlist01.setVisibility(View.VISIBLE);
                        ll_orderlist04.setVisibility(View.VISIBLE);
                    }
                    // Only the first two acclist entries are checked, and the second only when the
                    // list has exactly two. Each entry is matched on acctype "01" or "04"; other
                    // types are skipped. Example: [{acctype:"04"},{acctype:"01"}] sets both flags,
                    // with CardAcc04 taken from index 0 and CardAcc01 from index 1.
                    JSONArray jsonArray = StringUtils.toJsonArray(StringUtils.optString(jsonObject, "acclist"));
                    if (StringUtils.isJSONArrayNotEmpty(jsonArray)) {
                        JSONObject acc1 = StringUtils.getJSONobject(jsonArray, 0);
                        if (StringUtils.optString(acc1, "acctype").equals("01")) {
                            isOpen01 = true;
                            CardAcc01 = acc1;
                        } else if (StringUtils.optString(acc1, "acctype").equals("04")) {
                            isOpen04 = true;
                            CardAcc04 = acc1;
                        }
                        if (jsonArray.length() == 2) {
                            JSONObject acc2 = StringUtils.getJSONobject(jsonArray, 1);
                            if (StringUtils.optString(acc2, "acctype").equals("01")) {
                                isOpen01 = true;
                                CardAcc01 = acc2;
                            } else if (StringUtils.optString(acc2, "acctype").equals("04")) {
                                isOpen04 = true;
                                CardAcc04 = acc2;
                            }
                        }
                        // This check sits inside the acclist block, so when acclist is empty
                        // isSubcard keeps its earlier value.
                        String subcardlist = StringUtils.optString(jsonObject, "subcardlist");
                        if (!StringUtils.isEmpty(subcardlist)) {
                            isSubcard = true;
                        } else {
                            isSubcard = false;
                        }
                    }

                } else {
                    // A failure shows the server description followed by the result code in
                    // parentheses, as in every request here.
                    ToastUtils.showShort(json.optString("resultdesc") + "(" + json.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                // On a network error only the indicator is hidden; the state from the last
                // successful query stays in place.
                loadingHide();
            }
        });
    }

    /**
     * 解绑提示框
     */
    private void exitDialog(final String type) {
        // The message is chosen by type; any other type leaves the message empty, and its confirm
        // button then does nothing.
        String tishi = "";
        switch (type) {
            case "0":
                tishi = "解绑主卡后所有的附属卡也会一起解绑，确定解绑吗？";
                break;
            case "1":
                tishi = "确定要解除当前卡片的绑定吗？";
                break;
            case "2":
                tishi = "确定要挂失当前卡片吗？";
                break;
        }
        new AlertDialog(this)
                .builder()
                .setTitle("温馨提示")
                .setMsg(tishi)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm switches on the same type: "0" and "1" go unchanged into the unbind
                // request as bindtype, and "2" reports the card lost.
                switch (type) {
                    case "0":
                        unboundCard("0");
                        break;
                    case "1":
                        unboundCard("1");
                        break;
                    case "2":
                        cardLost();
                        break;
                }
            }
        }).show();
    }

    /**
     * 卡片挂失
     */
    private void cardLost() {
        // The card number is read from the displayed text, which initView set to cardno.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("cardno", tv_cardnum.getText().toString());
        loadingShow("正在请求网络");
        HttpUtils.netPost(Config.mBaseUrl + Config.cardLost, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                loadingHide();
                LogUtils.log("卡片挂失返回", s);
                JSONObject json = StringUtils.toJsonObject(s);
                if (json.optString("result").equals(Config.resultCode)) {
                    ToastUtils.showShort("卡片挂失成功");
                    // After a successful loss report the screen closes.
                    finish();
                } else {
                    ToastUtils.showShort(json.optString("resultdesc") + "(" + json.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                loadingHide();
                ToastUtils.showShort("卡片挂失失败，请稍后再试");
            }
        });
    }

    /**
     * 卡片解除绑定
     */
    private void unboundCard(String bindtype) {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        // The card being unbound is sent as maincardno, whatever its role, and bindtype comes from
        // the confirmed dialog type.
        map.put("maincardno", tv_cardnum.getText().toString());
        map.put("bindtype", bindtype);
        // Unlike the other requests, this one shows no loading indicator.
        HttpUtils.netPost(Config.mBaseUrl + Config.unbindcard, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("卡片解除绑定返回", s);
                JSONObject json = StringUtils.toJsonObject(s);
                if (json.optString("result").equals(Config.resultCode)) {
                    ToastUtils.showShort("卡片解除绑定成功");
                    finish();
                } else {
                    ToastUtils.showShort(json.optString("resultdesc") + "(" + json.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.showShort("卡片解除绑定失败，请稍后再试");
            }
        });
    }

    /**
     * 获取消费token
     */
    private void getCardToken(final String psw) {
        // groupid takes the account type here, unlike the fixed "01" in queryCardInfo. psw arrives
        // already encoded by its caller and is sent unchanged.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("groupid", acctype);
        map.put("cardno", cardno);
        map.put("acctype", acctype);
        map.put("passwd", psw);
        map.put("ifbindmaincard", ifbindmaincard);
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.getCardToken, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                loadingHide();
                LogUtils.log("获取消费token", s);
                JSONObject json = StringUtils.toJsonObject(s);
                if (json.optString("result").equals(Config.resultCode)) {
                    JSONObject jsonObject = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                    String token = StringUtils.optString(jsonObject, "token");
                    // When the token is empty, nothing follows once the indicator is hidden.
                    if (!StringUtils.isEmpty(token)) {
                        // The map is turned by the shared Gson into one JSON string under "data"
                        // for ShwoCardCodeActivity, and the encoded password goes with it.
                        Map<String, String> data = new HashMap<>();
                        data.put("acctype", acctype);
                        data.put("token", token);
                        data.put("cardno", cardno);
                        data.put("psw", psw);
                        data.put("ifbindmaincard", ifbindmaincard);
                        Bundle bundle = new Bundle();
                        bundle.putString("data", HttpUtils.gson.toJson(data));
                        gotoActivity(bundle, ShwoCardCodeActivity.class);
                    }
                } else {
                    ToastUtils.showShort(json.optString("resultdesc") + "(" + json.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                loadingHide();
                ToastUtils.showShort("获取二维码失败");
                LogUtils.log("获取消费token", "失败");
            }
        });
    }

    @OnClick({R.id.ll_ranking, R.id.ll_ordinarycode, R.id.ll_unbound, R.id.ll_changepsw, R.id.ll_loss, R.id.ll_recharge01, R.id.ll_recharge04, R.id.ll_exclusivecode, R.id.ll_orderlist, R.id.ll_orderlist01, R.id.ll_orderlist04, R.id.ll_goodslist, R.id.ll_openexclusive, R.id.ll_openordinary, R.id.ll_maincard, R.id.ll_subcardlist})
    public void onViewClicked(View view) {
        // One bundle is shared by the simpler cases; the other cases build their own.
        Bundle mBundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_ranking:
                mBundle.putString("cardno", cardno);
                gotoActivity(mBundle, RankingActivity.class);
                break;
            case R.id.ll_ordinarycode:    // 钱包消费     (个人钱包)
                // A payment code needs card type "0010", an opened 01 account and accstatus "1".
                // Only then are acctype and pswtype set, before initPswDialog reads them, and
                // pswtype "2" sends the sixth digit to getCardToken.
                if (!cardtype.equals("0010")) {
                    ToastUtils.showShort("当前卡类型不支持账户消费");
                    return;
                }
                if (isOpen01) {
                    String accstatus = StringUtils.optString(CardAcc01, "accstatus");
                    if (accstatus.equals("1")) {
                        acctype = "01";
                        pswtype = "2";
                        initPswDialog();
                    } else {
                        ToastUtils.showShort("账户状态异常，无法消费");
                    }
                } else {
                    ToastUtils.showShort("通用账户未开户，无法消费");
                }
                break;
            case R.id.ll_exclusivecode:    // 账户消费    （公务钱包）
                // Same checks as the 01 code, for the 04 account, with pswtype "3".
                if (!cardtype.equals("0010")) {
                    ToastUtils.showShort("当前卡类型不支持账户消费");
                    return;
                }
                if (isOpen04) {
                    String accstatus = StringUtils.optString(CardAcc04, "accstatus");
                    if (accstatus.equals("1")) {
                        acctype = "04";
                        pswtype = "3";
                        initPswDialog();
                    } else {
                        ToastUtils.showShort("账户状态异常，无法消费");
                    }
                } else {
                    ToastUtils.showShort("集团专属账户未开户，无法消费");
                }
                break;
            case R.id.ll_unbound:    // 解绑
                // A card with subcards gets type "0", the warning that its subcards are unbound
                // too.
                if (isSubcard) {
                    exitDialog("0");
                } else {
                    exitDialog("1");
                }
                break;
            case R.id.ll_changepsw:    // 改密
                mBundle.putString("cardno", cardno);
                gotoActivity(mBundle, ChangepswCardActivity.class);
                break;
            case R.id.ll_loss:    // 挂失
                // Loss reporting first goes through the name check in showloss.
                showloss();
                break;
            case R.id.ll_recharge01:    // 充值
                // Subcards cannot recharge. ifbindmaincard is set by queryCardInfo, and stays null
                // until a query succeeds.
                if ("Y".equals(ifbindmaincard)) {
                    ToastUtils.showShort("附属卡不允许充值");
                    return;
                }
                // A 01 recharge passes ordtype "71" and a JSON map of cardno, acctype and the
                // current balance accbal to RechargeActivity.
                if (isOpen01) {
                    String accstatus = StringUtils.optString(CardAcc01, "accstatus");
                    if (accstatus.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ordtype", "71");
                        Map<String, String> map01 = new HashMap<>();
                        map01.put("cardno", cardno);
                        map01.put("acctype", "01");
                        map01.put("accbal", StringUtils.optString(CardAcc01, "accbal"));
                        bundle.putString("data", HttpUtils.gson.toJson(map01));
                        gotoActivity(bundle, RechargeActivity.class);
                    } else {
                        ToastUtils.showShort("账户状态异常，无法充值");
                    }
                } else {
                    ToastUtils.showShort("通用账户未开户，无法充值");
                }
                break;
            case R.id.ll_recharge04:    // 账户充值
                // There is no subcard check here; for subcards queryCardInfo makes this row
                // INVISIBLE instead.
                if (isOpen04) {
                    String accstatus = StringUtils.optString(CardAcc04, "accstatus");
                    if (accstatus.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ordtype", "71");
                        Map<String, String> map04 = new HashMap<>();
                        map04.put("cardno", cardno);
                        map04.put("acctype", "04");
                        map04.put("accbal", StringUtils.optString(CardAcc04, "accbal"));
                        bundle.putString("data", HttpUtils.gson.toJson(map04));
                        gotoActivity(bundle, RechargeActivity.class);
                    } else {
                        ToastUtils.showShort("账户状态异常，无法充值");
                    }
                } else {
                    ToastUtils.showShort("专属账户未开户，无法充值");
                }
                break;
            case R.id.ll_orderlist:    // 消费记录
                // The all-records view uses groupid "01"; the per-account views below use groupid
                // "04" with an acctype.
                Bundle bundle = new Bundle();
                bundle.putString("groupid", "01");
                bundle.putString("cardno", cardno);
                gotoActivity(bundle, ConsumptionQueryActivity.class);
                break;
            case R.id.ll_orderlist01:    // 账户消费记录
                if (isOpen01) {
                    Bundle bundle01 = new Bundle();
                    bundle01.putString("groupid", "04");
                    bundle01.putString("cardno", cardno);
                    bundle01.putString("acctype", "01");
                    gotoActivity(bundle01, ConsumptionQueryActivity.class);
                } else {
                    ToastUtils.showShort("通用账户未开户，无法充值");
                }
                break;
            case R.id.ll_orderlist04:    // 消费记录
                if (isOpen04) {
                    Bundle bundle04 = new Bundle();
                    bundle04.putString("groupid", "04");
                    bundle04.putString("cardno", cardno);
                    bundle04.putString("acctype", "04");
                    gotoActivity(bundle04, ConsumptionQueryActivity.class);
                } else {
                    ToastUtils.showShort("专属账户未开户，无法充值");
                }
                break;
            case R.id.ll_goodslist:    // 积分商品
                gotoActivity(GoodslistActivity.class);
                break;
            case R.id.ll_openexclusive:    // 开户   公务(专属账户)
                // Opening is refused if the last query found the account already open. Otherwise
                // pswtype "1" makes the sixth digit call openAccount("04").
                if (isOpen04) {
                    ToastUtils.showShort("集团专属账户已经开户");
                    return;
                }
                pswtype = "1";
                acctype = "04";
                initPswDialog();
                break;
            case R.id.ll_openordinary:    // 开户   通用消费账户
                if (isOpen01) {
                    ToastUtils.showShort("通用账户已经开户");
                    return;
                }
                // pswtype "0" makes the sixth digit call openAccount("01").
                pswtype = "0";
                acctype = "01";
                initPswDialog();
                break;
            case R.id.ll_maincard:
                Bundle bundle1 = new Bundle();
                // maincardlist is still null before the first successful query and on main cards,
                // for which this row is hidden.
                bundle1.putString("maincardlist", maincardlist);
                gotoActivity(bundle1, MyMainCardActivity.class);
                break;
            case R.id.ll_subcardlist:
                Bundle bundle2 = new Bundle();
                bundle2.putString("cardno", cardno);
                gotoActivity(bundle2, SubcardlistActivity.class);
                break;
        }
    }

    /**
     * 挂失提示弹框
     */
    private void showloss() {
        // The dialog is 75% of the screen width, truncated: a width of 1080 gives 810.
        double widths = StringUtils.getScreenWidth(this);
        int width = (int) (widths * 0.75);
        new BaseDialog.Builder(getSupportFragmentManager())
                .setOutCancel(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_inputname)
                .setDialogWidth(width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                    }
                })
                .addOnClickListener(R.id.tv_close, R.id.tv_ascertain)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            case R.id.tv_close:
                                baseDialog.dismiss();
                                ToastUtils.showShort("您取消了挂失");
                                break;
                            case R.id.tv_ascertain:
                                baseDialog.dismiss();
                                // The dialog is dismissed first whatever the outcome. The trimmed
                                // name is compared exactly with the stored customer name, and only
                                // a match goes on to cardLost.
                                String name = ((EditText) viewHolder.getView(R.id.ed_name)).getText().toString().trim();
                                String custname = (String) SPUtils.get(Config.Users.CUSTNAME, "");
                                if (custname.equals(name)) {
                                    cardLost();
                                } else {
                                    ToastUtils.showShort("姓名与持卡人信息不一致，不允许挂失。");
                                }
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * 开户申请
     */
    private void openAccount(String acctype, String psw) {
        // The raw six digits are encrypted here with encPasswd keyed by cardno; ifpasswd is fixed
        // at "1".
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("acctype", acctype);
        map.put("cardno", cardno);
        map.put("ifpasswd", "1");
        map.put("passwd", EncryptionUtil.encPasswd(cardno, psw));
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.accOpen, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                loadingHide();
                LogUtils.log("账户开户", s);
                JSONObject json = StringUtils.toJsonObject(s);
                if (json.optString("result").equals(Config.resultCode)) {
                    // Success only shows a toast; the open flags change on the next queryCardInfo,
                    // which runs from onResume.
                    JSONObject jsonObject = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                    ToastUtils.showShort("开户成功");
                } else {
                    ToastUtils.showShort(json.optString("resultdesc") + "(" + json.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                loadingHide();
                ToastUtils.showShort("账户开户失败");
                LogUtils.log("账户开户", "失败");
            }
        });
    }

    /**
     * 校验支付密码
     */
    private void checkPayPasswd(final String psw) {
        // The pay password is hashed with EncryptionUtil.password, and on success getCardToken
        // receives that hash rather than an encPasswd value.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("paypasswd", EncryptionUtil.password(psw));
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.checkPayPasswd, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("校验支付密码", s);
                loadingHide();
                JSONObject json = StringUtils.toJsonObject(s);
                if (json.optString("result").equals(Config.resultCode)) {
                    JSONObject jsonObject = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                    getCardToken(EncryptionUtil.password(psw));
                } else {
                    ToastUtils.showShort(json.optString("resultdesc") + "(" + json.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                // On error there is no toast; the indicator is hidden and the failure logged.
                loadingHide();
                LogUtils.log("校验支付密码", "失败");
            }
        });
    }

    /**
     * A full-width bottom sheet with a six-digit keypad. bindView reads acctype, so it must be set
     * before this is called, and ifbindmaincard, which stays null (a main card) until a query succeeds.
     */
    private void initPswDialog() {
        // Full screen width, truncated to int, for a bottom sheet.
        double widths = StringUtils.getScreenWidth(this);
        int width = (int) widths;
        new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setResId(R.layout.dialog_password)
                .setDialogWidth(width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                        // A subcard's prompt names maincardno and a main card's names its own
                        // cardno; any acctype other than "01" gets the group-account wording.
                        if ("Y".equals(ifbindmaincard)) {
                            if (acctype.equals("01")) {
                                viewHolder.setText(R.id.tv_tips, "请输入卡号为：" + maincardno + "的通用账户密码");
                            }else {
                                viewHolder.setText(R.id.tv_tips, "请输入卡号为：" + maincardno + "的集团账户密码");
                            }
                        }else {
                            if (acctype.equals("01")) {
                                viewHolder.setText(R.id.tv_tips, "请输入卡号为：" + cardno + "的通用账户密码");
                            }else {
                                viewHolder.setText(R.id.tv_tips, "请输入卡号为：" + cardno + "的集团账户密码");
                            }
                        }
                    }
                })
                .addOnClickListener(R.id.iv_close, R.id.btn_number_0, R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4, R.id.btn_number_5, R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9, R.id.ll_remove)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            case R.id.iv_close:
                                baseDialog.dismiss();
                                break;
                            case R.id.btn_number_1:
                                input("1", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_2:
                                input("2", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_3:
                                input("3", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_4:
                                input("4", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_5:
                                input("5", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_6:
                                input("6", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_7:
                                input("7", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_8:
                                input("8", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_9:
                                input("9", baseDialog, viewHolder);
                                break;
                            case R.id.btn_number_0:
                                input("0", baseDialog, viewHolder);
                                break;
                            case R.id.ll_remove:
                                // Delete blanks the box of the current last digit, then drops that
                                // digit from mPsw; with an empty buffer it does nothing.
                                if (mPsw.length() > 0) {
                                    switch (mPsw.length()) {
                                        case 1:
                                            viewHolder.setText(R.id.tv_psw1, "");
                                            break;
                                        case 2:
                                            viewHolder.setText(R.id.tv_psw2, "");
                                            break;
                                        case 3:
                                            viewHolder.setText(R.id.tv_psw3, "");
                                            break;
                                        case 4:
                                            viewHolder.setText(R.id.tv_psw4, "");
                                            break;
                                        case 5:
                                            viewHolder.setText(R.id.tv_psw5, "");
                                            break;
                                        case 6:
                                            viewHolder.setText(R.id.tv_psw5, "");
                                            break;
                                    }
                                    mPsw.deleteCharAt(mPsw.length() - 1);
                                }
                                break;
                        }
                    }
                })
                .create().show();
        // Clears digits left in the shared buffer by the last keypad. This runs in the same call
        // as show, before any key of the new keypad can be handled, since clicks arrive later on
        // the main thread.
        if (mPsw.length() > 0) {
            mPsw.delete(0, mPsw.length());
        }
    }

    /**
     * Digit buffer shared by the keypad handlers and input; it is only emptied when the next
     * keypad opens.
     */
    private StringBuffer mPsw = new StringBuffer("");

    private void input(String index, BaseDialog baseDialog, ViewHolder viewHolder) {
        // Appends the digit, then branches on the new length: digits one to five fill tv_psw1 to
        // tv_psw5, and the sixth dismisses the keypad and acts by pswtype without drawing a sixth
        // box. Example: typing 1,2,3,4,5,6 with pswtype "2" calls getCardToken(encPasswd(cardno,
        // "123456")).
        mPsw.append(index);
        switch (mPsw.length()) {
            case 1:
                viewHolder.setText(R.id.tv_psw1, index);
                break;
            case 2:
                viewHolder.setText(R.id.tv_psw2, index);
                break;
            case 3:
                viewHolder.setText(R.id.tv_psw3, index);
                break;
            case 4:
                viewHolder.setText(R.id.tv_psw4, index);
                break;
            case 5:
                viewHolder.setText(R.id.tv_psw5, index);
                break;
            case 6:
                baseDialog.dismiss();
                // The open cases pass the raw digits, which openAccount encrypts itself; the token
                // cases encrypt here first. Any other pswtype does nothing.
                switch (pswtype) {
                    case "0":   // 开通账户
                        openAccount("01", mPsw.toString());
                        break;
                    case "1":
                        openAccount("04", mPsw.toString());
                        break;
                    case "2":    // 获取消费码不需要校验密码
                        getCardToken(EncryptionUtil.encPasswd(cardno, mPsw.toString()));
                        break;
                    case "3":
                        getCardToken(EncryptionUtil.encPasswd(cardno, mPsw.toString()));
                        break;
                }
                break;
        }
    }
}
