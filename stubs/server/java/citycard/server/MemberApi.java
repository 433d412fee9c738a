package citycard.server;

import static citycard.server.CityCardServer.m;

import citycard.server.CityCardServer.Fail;
import citycard.server.CityCardServer.Req;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend's member services: verification codes, registration, login, passwords, mobile
 * change, profile, real-name data, feedback, messages, the QR-code account and the face-pay profile.
 */
class MemberApi {

    static void register(CityCardServer s) {
        Map<String, java.util.function.Function<Req, Object>> r = s.routes;
        r.put("api/getVerifyCode", q -> verifyCode(s, q));
        r.put("api/registerMember", MemberApi::registerMember);
        r.put("api/login", MemberApi::login);
        r.put("api/resetPasswd", MemberApi::resetPasswd);
        r.put("api/modifyMemberInfo", MemberApi::modifyMemberInfo);
        r.put("api/queryMember", q -> profile(q.store, q.member(), false));
        r.put("api/memberCertify", MemberApi::memberCertify);
        r.put("api/advice", MemberApi::advice);
        r.put("api/checkPayPasswd", q -> {
            q.member();
            throw new Fail("100010", "未设置支付密码");
        });
        r.put("api/messageList", MemberApi::messageList);
        r.put("api/userInfoReg", MemberApi::userInfoReg);
        r.put("api/accountQuery", q -> m("accountbal", String.valueOf(qrAccount(q.member()).qrbal)));
        r.put("api/serverAuthReq", MemberApi::serverAuthReq);
        r.put("api/accountQrcodeGenerate", MemberApi::accountQrcodeGenerate);
        r.put("api/registerface", q -> face(q, true));
        r.put("api/update", q -> face(q, false));
        r.put("api/statusNotify", MemberApi::statusNotify);
    }

    static Object verifyCode(CityCardServer s, Req q) {
        String mobile = q.need("mobilephone");
        if (!mobile.matches("1\\d{10}")) throw new Fail("100011", "手机号码格式不正确");
        // The change-phone screen sends authcode "2" instead of a usage.
        String usage = q.s("verifycodeusage").isEmpty() && q.s("authcode").equals("2") ? "change" : q.need("verifycodeusage");
        if (!usage.matches("1|2|5|change")) throw new Fail("100001", "验证码用途不正确");
        boolean known = q.store.memberByMobile(mobile) != null;
        if ((usage.equals("1") || usage.equals("change")) && known) throw new Fail("100005", "该手机号已注册");
        if ((usage.equals("2") || usage.equals("5")) && !known) throw new Fail("100006", "该手机号未注册");
        Store.Code c = new Store.Code();
        c.authcode = q.store.hex(8);
        c.mobilephone = mobile;
        c.usage = usage;
        c.code = q.store.digits(6);
        c.expires = System.currentTimeMillis() + 5 * 60_000;
        q.store.codes.put(c.authcode, c);
        s.sendSms(mobile, c.code);
        return m("authcode", c.authcode);
    }

    /** Checks and uses up the code sent for (mobile, usage). */
    static void useCode(Req q, String mobile, String usage) {
        Store.Code c = q.store.codes.get(q.s("authcode"));
        if (c == null || c.used || !c.mobilephone.equals(mobile) || !c.usage.equals(usage) || !c.code.equals(q.s("verifycode")))
            throw new Fail("100003", "验证码错误");
        if (c.expires < System.currentTimeMillis()) throw new Fail("100004", "验证码已过期，请重新获取");
        c.used = true;
    }

    static Object registerMember(Req q) {
        String mobile = q.need("mobilephone"), pwd = q.need("loginpasswd");
        if (q.store.memberByMobile(mobile) != null) throw new Fail("100005", "该手机号已注册");
        useCode(q, mobile, "1");
        Store.Member mb = new Store.Member();
        mb.memopenid = UUID.randomUUID().toString().replace("-", "");
        mb.mobilephone = mobile;
        mb.loginpasswd = pwd;
        q.store.members.put(mb.memopenid, mb);
        return m();
    }

    static Object login(Req q) {
        String mobile = q.need("mobilephone");
        Store.Member mb = q.store.memberByMobile(mobile);
        if (mb == null) throw new Fail("100006", "该手机号未注册");
        if (q.s("logintype").equals("1")) {
            useCode(q, mobile, "5");
        } else if (!mb.loginpasswd.equals(q.s("loginpasswd"))) {
            throw new Fail("100007", "手机号或密码错误");
        }
        return profile(q.store, mb, true);
    }

    static Map<String, Object> profile(Store store, Store.Member mb, boolean withId) {
        Map<String, Object> d = m("custname", mb.custname,
                "nickname", mb.mobilephone.substring(0, 3) + "****" + mb.mobilephone.substring(7),
                "idno", mb.idno, "mobilephone", mb.mobilephone, "headportpicurl", "",
                "ifqrcodeacc", mb.qrcodeaccno.isEmpty() ? "N" : "Y", "iffaceacc", mb.faceStatus.isEmpty() ? "N" : "Y",
                "ifranking", mb.ifranking, "qrcodeaccno", mb.qrcodeaccno,
                "ifunredmsg", mb.msgs.stream().anyMatch(g -> g.msgreadflag.equals("0")) ? "Y" : "N",
                "mytranslist", CardApi.myRank(store, mb, ""), "accstatus", mb.faceStatus);
        if (withId) d.put("memopenid", mb.memopenid);
        return d;
    }

    static Object resetPasswd(Req q) {
        String mobile = q.need("mobilephone"), pwd = q.need("loginpasswd");
        Store.Member mb = q.store.memberByMobile(mobile);
        if (mb == null) throw new Fail("100006", "该手机号未注册");
        if (q.s("state").equals("1")) {
            if (!mb.loginpasswd.equals(q.s("oldpasswd"))) throw new Fail("100008", "原密码错误");
        } else {
            useCode(q, mobile, "2");
        }
        mb.loginpasswd = pwd;
        return m();
    }

    static Object modifyMemberInfo(Req q) {
        Store.Member mb = q.member();
        String mobile = q.need("mobilephone");
        if (q.store.memberByMobile(mobile) != null) throw new Fail("100005", "该手机号已注册");
        useCode(q, mobile, "change");
        mb.mobilephone = mobile;
        return m();
    }

    static Object memberCertify(Req q) {
        Store.Member mb = q.member();
        String name = q.need("custname"), idno = q.need("idno").toUpperCase();
        if (!mb.idno.isEmpty()) throw new Fail("100012", "已完成实名认证");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw new Fail("100013", "姓名不正确");
        if (!Store.validIdNo(idno)) throw new Fail("100014", "身份证号码不正确");
        for (Store.Member o : q.store.members.values())
            if (o.idno.equals(idno)) throw new Fail("100015", "该身份证号码已被认证");
        mb.custname = name;
        mb.idno = idno;
        mb.idtype = q.s("idtype").isEmpty() ? "01" : q.s("idtype");
        mb.certifylevel = q.s("certifylevel").isEmpty() ? "1" : q.s("certifylevel");
        return m();
    }

    static Object advice(Req q) {
        Store.Member mb = q.member();
        q.store.feedback.add(new String[]{mb.memopenid, q.need("advicecontent"), Store.now("yyyyMMddHHmmss")});
        return m();
    }

    /** The member's messages, newest first; listing them marks them read. */
    static Object messageList(Req q) {
        List<Object> list = new ArrayList<>();
        for (Store.Msg g : q.page(CityCardServer.newestFirst(q.member().msgs))) {
            list.add(m("msgkey", g.msgkey, "msgtitle", g.msgtitle, "reccrttime", g.reccrttime, "msgalert", g.msgalert,
                    "msgcallback", "", "msgextras", "", "msgreadflag", g.msgreadflag));
            g.msgreadflag = "1";
        }
        return m("msglist", list);
    }

    static Store.Member qrAccount(Store.Member mb) {
        if (mb.qrcodeaccno.isEmpty()) throw new Fail("300001", "二维码账户未开通");
        return mb;
    }

    static Object userInfoReg(Req q) {
        Store.Member mb = q.member();
        if (mb.idno.isEmpty()) throw new Fail("100016", "请先完成实名认证");
        if (!mb.qrcodeaccno.isEmpty()) throw new Fail("300002", "二维码账户已开通");
        int n = 0;
        for (Store.Member o : q.store.members.values()) if (!o.qrcodeaccno.isEmpty()) n++;
        mb.qrcodeaccno = String.format("88%08d", n + 1);
        return m();
    }

    static Object serverAuthReq(Req q) {
        Store.Member mb = qrAccount(q.member());
        if (mb.qrbal < 200) throw new Fail("018000", "账户余额不足");
        String auth = q.store.hex(8), rand = q.store.hex(4);
        q.store.qrAuths.put(auth, new String[]{mb.memopenid, rand, String.valueOf(System.currentTimeMillis() + 60_000)});
        return m("authcode", auth, "randnum", rand);
    }

    static Object accountQrcodeGenerate(Req q) {
        Store.Member mb = qrAccount(q.member());
        String[] a = q.store.qrAuths.remove(q.s("authcode"));
        if (a == null || !a[0].equals(mb.memopenid) || !a[1].equals(q.s("randnum")) || Long.parseLong(a[2]) < System.currentTimeMillis())
            throw new Fail("300003", "授权码无效，请重新获取");
        if (mb.qrbal < 200) throw new Fail("018000", "账户余额不足");
        String body = mb.qrcodeaccno + Store.now("yyyyMMddHHmmss") + q.store.hex(4);
        String code = body + Store.mac(body);
        q.store.tokens.put(code, System.currentTimeMillis() + 60_000);
        return m("qrcodemsg", code);
    }

    static Object face(Req q, boolean register) {
        Store.Member mb = qrAccount(q.member());
        byte[] image;
        try {
            image = Base64.getDecoder().decode(q.need("image"));
        } catch (IllegalArgumentException e) {
            throw new Fail("400001", "人脸照片不正确");
        }
        if (register && !mb.faceStatus.isEmpty() && !mb.faceStatus.equals("7")) throw new Fail("400002", "人脸已注册");
        if (!register && mb.faceStatus.isEmpty()) throw new Fail("400003", "尚未注册人脸");
        mb.faceBytes = image.length;
        if (register || mb.faceStatus.equals("7")) mb.faceStatus = "1";
        return m();
    }

    static Object statusNotify(Req q) {
        Store.Member mb = q.member();
        String status = q.need("status");
        if (mb.faceStatus.isEmpty() || mb.faceStatus.equals("7")) throw new Fail("400003", "尚未注册人脸");
        if (!status.matches("[13]")) throw new Fail("100001", "状态不正确");
        mb.faceStatus = status;
        return m();
    }
}
