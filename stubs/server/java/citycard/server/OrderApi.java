package citycard.server;

import static citycard.server.CityCardServer.m;

import citycard.server.CityCardServer.Fail;
import citycard.server.CityCardServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's order services: orders of every type and their payment (the payment
 * platform's notification at pay/notify), account recharges, ticket issue, the NFC card load rounds
 * (INITIALIZE FOR LOAD / CREDIT FOR LOAD with the load key), and the reference data: stations, buses,
 * discount products and the current app version.
 */
class OrderApi {

    static String apk(Store s) {
        return "download/citycard-" + s.versionName + ".apk";
    }
    static final String VERSION_CONTENT = "城市卡客户端当前版本";

    static void register(CityCardServer s) {
        Map<String, java.util.function.Function<Req, Object>> r = s.routes;
        r.put("api/orderCreate", OrderApi::orderCreate);
        r.put("api/orderQuery", OrderApi::orderQuery);
        r.put("api/orderRecharge", OrderApi::orderRecharge);
        r.put("api/orderManage", OrderApi::orderManage);
        r.put("api/orderUpdate", OrderApi::orderUpdate);
        r.put("api/orderList", OrderApi::orderList);
        r.put("api/queryOrder", OrderApi::queryOrder);
        r.put("api/queryStation", OrderApi::queryStation);
        r.put("api/queryBus", OrderApi::queryBus);
        r.put("api/parDownload", OrderApi::parDownload);
        r.put("api/getNewVersion", OrderApi::getNewVersion);
    }

    static Object orderCreate(Req q) {
        Store.Member mb = q.member();
        Store.Order o = new Store.Order();
        o.ordtype = q.need("ordtype");
        o.paytype = q.need("paytype");
        if (!o.paytype.matches("21|31")) throw new Fail("500001", "支付方式不正确");
        o.ordamt = q.amount("ordamt");
        switch (o.ordtype) {
            case "70":
                MemberApi.qrAccount(mb);
                break;
            case "71": {
                Store.Card c = CardApi.own(q, mb, q.need("cardno"));
                CardApi.notLost(c);
                Store.Account a = c.accounts.get(q.need("acctype"));
                if (a == null) throw new Fail("200009", "账户未开户");
                if (!a.accstatus.equals("1")) throw new Fail("200011", "账户状态异常");
                o.cardno = c.cardno;
                o.acctype = a.acctype;
                break;
            }
            case "32": {
                Store.Card c = CardApi.card(q, q.need("cardno"));
                CardApi.notLost(c);
                o.cardno = c.cardno;
                o.cardbal = q.s("cardbal");
                o.transtype = q.s("transtype");
                break;
            }
            case "80":
                ticket(q, o);
                break;
            default:
                throw new Fail("500002", "订单类型不正确");
        }
        o.ordid = q.store.newId();
        o.memopenid = mb.memopenid;
        o.ordtxndate = Store.today();
        o.ordtxntime = Store.now("HHmmss");
        q.store.orders.put(o.ordid, o);
        String body = "out_trade_no=" + o.ordid + "&total_amount=" + String.format("%.2f", o.ordamt / 100.0) + "&subject=" + typeDesc(o.ordtype);
        String nonce = q.store.hex(8), ts = String.valueOf(System.currentTimeMillis() / 1000);
        return m("ordid", o.ordid, "payparams", m("bodystr", body + "&sign=" + Store.mac(body), "partnerid", Store.MCHNTID,
                "prepayid", "wx" + o.ordid, "noncestr", nonce, "timestamp", ts,
                "sign", Store.mac(Store.MCHNTID + "wx" + o.ordid + nonce + ts)));
    }

    /** A bus ticket order: checks the bus, the passengers and the amount, and holds the seats. */
    static void ticket(Req q, Store.Order o) {
        Store.Bus bus = null;
        for (Store.Bus b : q.store.buses) if (b.busId.equals(q.s("busid"))) bus = b;
        String date = q.need("busdate");
        if (bus == null || !bus.to.id.equals(q.s("endstationid")) || date(date) == null || date(date).isBefore(LocalDate.now()))
            throw new Fail("500020", "班次不存在");
        List<JsonElement> people = new ArrayList<>();
        q.array("passengerlist").forEach(people::add);
        if (people.isEmpty()) throw new Fail("500021", "请添加乘客");
        for (JsonElement e : people) {
            JsonObject p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (!p.has("idno") || !Store.validIdNo(p.get("idno").getAsString().toUpperCase()) || !p.has("name"))
                throw new Fail("500022", "乘客信息不正确");
        }
        if (o.ordamt != (long) bus.fullPrice * people.size() * 100) throw new Fail("500023", "订单金额不正确");
        String key = bus.busId + date;
        int sold = q.store.soldSeats.getOrDefault(key, 0);
        if (sold + people.size() > bus.totalSeat) throw new Fail("500024", "余票不足");
        q.store.soldSeats.put(key, sold + people.size());
        o.bus = bus;
        o.busdate = date;
        o.seats = people.size();
    }

    static LocalDate date(String yyyyMMdd) {
        try {
            return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String typeDesc(String t) {
        switch (t) {
            case "70": return "二维码账户充值";
            case "71": return "卡账户充值";
            case "32": return "NFC卡片充值";
            default: return "汽车票";
        }
    }

    /** The payment platform's notification: only now is the order paid. */
    static Object payNotify(Req q) {
        Store.Order o = q.store.orders.get(q.need("ordid"));
        if (o == null) throw new Fail("500003", "订单不存在");
        if (!q.s("paytype").isEmpty() && !q.s("paytype").equals(o.paytype)) throw new Fail("500001", "支付方式不符");
        if (o.ordstate.equals("0")) {
            o.ordstate = "1";
            o.txndate = Store.today();
            o.txntime = Store.now("HHmmss");
            q.store.message(q.store.members.get(o.memopenid), "订单支付成功",
                    "您的" + typeDesc(o.ordtype) + "订单" + o.ordid + "已支付" + String.format("%.2f", o.ordamt / 100.0) + "元。");
        }
        return m();
    }

    static Store.Order order(Req q) {
        Store.Member mb = q.member();
        Store.Order o = q.store.orders.get(q.need("ordid"));
        if (o == null || !o.memopenid.equals(mb.memopenid)) throw new Fail("500003", "订单不存在");
        return o;
    }

    static Object orderQuery(Req q) {
        Store.Order o = order(q);
        if (o.ordstate.equals("0")) throw new Fail("PA21", "支付结果待确认");
        return m("ordid", o.ordid, "ordtype", o.ordtype, "ordstate", o.ordstate, "ordamt", String.valueOf(o.ordamt),
                "paytype", o.paytype, "cardno", o.cardno, "acctype", o.acctype);
    }

    static Object orderRecharge(Req q) {
        Store.Order o = order(q);
        String type = q.need("ordtype");
        if (o.ordstate.equals("0")) throw new Fail("500004", "订单未支付");
        if (type.equals("32") || type.equals("40")) return load(q, o, type);
        if (!type.equals(o.ordtype)) throw new Fail("500005", "订单类型不符");
        if (o.ordstate.equals("2")) throw new Fail("500006", "订单已完成");
        Store.Member mb = q.store.members.get(o.memopenid);
        o.ordstate = "2";
        String yuan = String.format("%.2f", o.ordamt / 100.0);
        switch (o.ordtype) {
            case "70":
                mb.qrbal += o.ordamt;
                q.store.txn(o, "02", "", "", "二维码账户充值", o.ordamt, mb.qrbal);
                q.store.message(mb, "账户充值成功", "您的二维码账户已充值" + yuan + "元。");
                return m("accountbal", String.valueOf(mb.qrbal));
            case "71": {
                Store.Account a = q.store.cards.get(o.cardno).accounts.get(o.acctype);
                a.accbal += o.ordamt;
                q.store.txn(o, "04", o.cardno, o.acctype, "账户充值", o.ordamt, a.accbal);
                q.store.message(mb, "账户充值成功", "您的卡片" + o.cardno + "账户已充值" + yuan + "元。");
                return m("accbal", String.valueOf(a.accbal));
            }
            default:
                o.pass = q.store.digits(6);
                q.store.message(mb, "购票成功", "您已购买" + o.busdate + " " + o.bus.busId + "次" + o.bus.to.name
                        + "车票" + o.seats + "张，取票密码" + o.pass + "。");
                return m();
        }
    }

    /** The NFC load rounds of a paid order (32, or 40 to make up an unloaded one). */
    static Object load(Req q, Store.Order o, String type) {
        if (!o.ordtype.equals("32")) throw new Fail("500005", "订单类型不符");
        if (o.ordstate.equals("2")) throw new Fail("500006", "订单已圈存");
        if (!o.cardno.equals(q.s("cardno"))) throw new Fail("500007", "卡号与订单不符");
        if (type.equals("40") && !(q.s("ordinstid").equals(Store.INSTID) && q.s("ordmchntid").equals(Store.MCHNTID)))
            throw new Fail("500008", "订单机构信息不符");
        String reqseq = q.need("reqseq"), amt = String.format("%08X", o.ordamt), term = Store.TERM;
        if (!reqseq.equals("0") && !reqseq.equals(String.valueOf(o.step))) throw new Fail("500009", "请求序号错误");
        String[] answers = q.s("lstapdulist").toUpperCase().split(",", -1);
        switch (reqseq) {
            case "0":
                o.step = 1;
                return m("apdulist", "00A4040008A000000632010105,805000020B01" + amt + term, "apdunum", "2");
            case "1": {
                String init = answers.length == 2 ? answers[1] : "";
                if (!q.s("lstapdunum").equals("2") || !init.matches("[0-9A-F]{32}9000")) throw new Fail("500010", "卡片初始化失败");
                String bal = init.substring(0, 8), seq = init.substring(8, 12), rnd = init.substring(16, 24);
                if (!init.substring(24, 32).equals(Store.mac(o.cardno + bal + amt + "02" + term + seq + rnd)))
                    throw new Fail("500011", "卡片认证失败");
                long after = Long.parseLong(bal, 16);
                // An earlier CREDIT FOR LOAD whose answer never came back did land: the card shows it.
                if (o.creditIssued && seq.equals(String.format("%04X", Integer.parseInt(o.seqBefore, 16) + 1))
                        && after == Long.parseLong(o.balBefore, 16) + o.ordamt) {
                    loaded(q.store, o, type, after);
                    throw new Fail("500006", "订单已圈存");
                }
                o.balBefore = bal;
                o.seqBefore = seq;
                o.rnd = rnd;
                o.ldate = Store.today();
                o.ltime = Store.now("HHmmss");
                o.creditIssued = true;
                o.step = 2;
                return m("apdulist", "805200000B" + o.ldate + o.ltime + Store.mac(o.cardno + amt + "02" + term + o.ldate + o.ltime + rnd),
                        "apdunum", "1");
            }
            default: {
                String answer = answers[0];
                long newbal = Long.parseLong(o.balBefore, 16) + o.ordamt;
                String tac = Store.mac(o.cardno + String.format("%08X", newbal) + amt + o.seqBefore + o.ldate + o.ltime);
                if (!q.s("lstapdunum").equals("1") || !answer.equals(tac + "9000")) {
                    // A card that refused the command did not load; any other answer leaves the load unknown.
                    if (answer.length() >= 4 && !answer.endsWith("9000")) o.creditIssued = false;
                    throw new Fail("500012", "圈存失败");
                }
                loaded(q.store, o, type, newbal);
                return m("cardbal", String.valueOf(newbal));
            }
        }
    }

    static void loaded(Store store, Store.Order o, String type, long newbal) {
        o.ordstate = "2";
        o.step = 0;
        o.creditIssued = false;
        store.cards.get(o.cardno).crdbalance = newbal;
        store.txn(o, "01", o.cardno, "", type.equals("40") ? "补登充值" : "充值", o.ordamt, newbal);
        store.message(store.members.get(o.memopenid), "卡片充值成功",
                "您的卡片" + o.cardno + "已充值" + String.format("%.2f", o.ordamt / 100.0) + "元，卡内余额"
                        + String.format("%.2f", newbal / 100.0) + "元。");
    }

    static Object orderManage(Req q) {
        Store.Order o = order(q);
        if (o.ordstate.equals("0")) throw new Fail("500004", "订单未支付");
        if (o.ordstate.equals("2")) return m("chargeresult", "0");
        if (o.creditIssued) return m("chargeresult", "2");
        o.step = 0;
        return m("chargeresult", "1");
    }

    /** Paid card-load orders of the card not yet loaded onto it. */
    static Object orderUpdate(Req q) {
        Store.Member mb = q.member();
        String cardno = q.need("cardno");
        List<Store.Order> all = new ArrayList<>();
        for (Store.Order o : q.store.orders.values())
            if (o.memopenid.equals(mb.memopenid) && o.ordtype.equals("32") && o.ordstate.equals("1") && o.cardno.equals(cardno))
                all.add(o);
        List<Object> list = new ArrayList<>();
        for (Store.Order o : q.page(CityCardServer.newestFirst(all)))
            list.add(m("cardno", o.cardno, "ordid", o.ordid, "ordstate", o.ordstate, "ordtxndate", o.ordtxndate,
                    "ordtxntime", o.ordtxntime, "ordamt", String.valueOf(o.ordamt), "txnamt", String.valueOf(o.ordamt),
                    "txndate", o.txndate, "txntime", o.txntime, "instid", Store.INSTID, "mchntid", Store.MCHNTID,
                    "transtype", "00", "keytimes", "0"));
        return m("ordlist", list);
    }

    static Object orderList(Req q) {
        Store.Member mb = q.member();
        List<Store.Order> all = new ArrayList<>();
        for (Store.Order o : q.store.orders.values()) if (o.memopenid.equals(mb.memopenid)) all.add(o);
        List<Object> list = new ArrayList<>();
        for (Store.Order o : q.page(CityCardServer.newestFirst(all)))
            list.add(m("ordid", o.ordid, "cardno", o.cardno, "ordtype", o.ordtype, "ordtypedesc", typeDesc(o.ordtype),
                    "paytype", o.paytype, "paytypedesc", o.paytype.equals("21") ? "支付宝" : "微信支付",
                    "ordamt", String.valueOf(o.ordamt), "ordstate", o.ordstate,
                    "ordstatedesc", o.ordstate.equals("0") ? "待支付" : o.ordstate.equals("1") ? "已支付" : "已完成",
                    "ordtxndate", o.ordtxndate, "ordtxntime", o.ordtxntime));
        return m("ordlist", list);
    }

    static Object queryOrder(Req q) {
        Store.Member mb = q.member();
        List<Store.Order> all = new ArrayList<>();
        for (Store.Order o : q.store.orders.values()) if (o.memopenid.equals(mb.memopenid) && o.ordtype.equals("80")) all.add(o);
        List<Object> list = new ArrayList<>();
        for (Store.Order o : q.page(CityCardServer.newestFirst(all)))
            list.add(m("OrderId", o.ordid, "Pass", o.pass, "SellStationName", Store.SELL_STATION_NAME, "BusId", o.bus.busId,
                    "StationName", o.bus.to.name, "BusStartTime", date(o.busdate) + " " + o.bus.startTime.substring(0, 5),
                    "PayCount", (int) (o.ordamt / 100),
                    "Status", o.ordstate.equals("0") ? "已锁定" : o.ordstate.equals("1") ? "已支付" : "已出票",
                    "ordtxndate", o.ordtxndate, "ordtxntime", o.ordtxntime));
        return m("orderlist", list);
    }

    static Map<String, Object> station(Store.Station s) {
        return m("StationId", s.id, "StationName", s.name, "StationInputCode", s.inputCode, "AreaName", s.area,
                "CityName", "温州市", "ProvinceName", "浙江省");
    }

    static Object queryStation(Req q) {
        List<Object> list = new ArrayList<>();
        for (Store.Station s : q.store.stations) list.add(station(s));
        return m("datalist", list);
    }

    static Object queryBus(Req q) {
        String busdate = q.need("busdate"), sell = q.s("sellstationid");
        LocalDate day = date(busdate);
        if (day == null) throw new Fail("100001", "日期不正确");
        List<Object> list = new ArrayList<>();
        if (day.isBefore(LocalDate.now()) || !(sell.isEmpty() || sell.equals(Store.SELL_STATION_ID))) return m("datalist", list);
        for (Store.Bus b : q.store.buses) {
            if (!b.to.id.equals(q.s("station"))) continue;
            Map<String, Object> row = station(b.to);
            row.putAll(m("BusDate", busdate, "BusId", b.busId, "BusKind", 1, "BusStartTime", b.startTime, "BusTypeName", "普通",
                    "Mileage", b.mileage, "SaleSeatQuantity", b.totalSeat - q.store.soldSeats.getOrDefault(b.busId + busdate, 0),
                    "SellCheckGateId", "1", "SellStationId", Store.SELL_STATION_ID, "SellStationName", Store.SELL_STATION_NAME,
                    "CheckGateName", "1号检票口", "RouteEndStationName", b.to.name, "VehicleTypeName", "大型中级",
                    "RouteName", "温州-" + b.to.name, "TotalSeat", b.totalSeat, "IsCard", 1, "HalfPrice", b.halfPrice,
                    "RouteId", b.routeId, "LicenseTagNo", "浙C" + b.busId.substring(1) + "0", "RouteAnnotation", "",
                    "FullPrice", b.fullPrice));
            list.add(row);
        }
        return m("datalist", list);
    }

    static Object parDownload(Req q) {
        String mchnt = q.s("mchnt_no");
        List<Object> list = new ArrayList<>();
        if (!mchnt.isEmpty() && !mchnt.matches("F+") && !mchnt.equals(Store.MCHNTID)) return m("parlist", list);
        list.add(m("product_type", "0001", "product_name", "超市购物九五折", "acctypelist", "01",
                "product_desc", "持卡在合作超市使用通用账户消费享九五折优惠。"));
        list.add(m("product_type", "0002", "product_name", "职工食堂就餐优惠", "acctypelist", "04",
                "product_desc", "集团专属账户在职工食堂消费每餐立减1元。"));
        List<Object> oils = new ArrayList<>();
        oils.add(m("par_oilsdesc", "92#汽油", "par_oil_orgamt", "780", "par_oil_txnamt", "720"));
        oils.add(m("par_oilsdesc", "95#汽油", "par_oil_orgamt", "830", "par_oil_txnamt", "770"));
        oils.add(m("par_oilsdesc", "0#柴油", "par_oil_orgamt", "740", "par_oil_txnamt", "690"));
        list.add(m("product_type", "0003", "product_name", "加油优惠", "acctypelist", "01,04", "product_desc", "", "oilslist", oils));
        return m("parlist", list);
    }

    static Object getNewVersion(Req q) {
        if (!q.s("versiontype").isEmpty() && !q.s("versiontype").equals("0")) throw new Fail("600001", "无此版本类型");
        return m("versionno", q.store.versionNo, "versionname", q.store.versionName, "versionlink", q.baseUrl + apk(q.store),
                "versioncontent", VERSION_CONTENT);
    }
}
