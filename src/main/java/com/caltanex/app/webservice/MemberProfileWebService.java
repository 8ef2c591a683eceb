/*
 * Wraps member profile operations as remote calls. Each method copies its inputs into a string map
 * and hands it to the Rest instance as POST or GET, addressed by service for one operation key. It
 * then logs the Result code and message and returns the Result. Public keys are readable by other
 * classes, while private keys are reachable only through the do methods here. Several methods
 * replace null inputs with empty strings before sending. The three doUpdateMobilePhone methods,
 * doModify and doGetMemberProfileByMemberCode do not. Calls share no state beyond the static keys
 * and the logger.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemberProfileWebService extends BaseWebService {
    private static final Logger logger = LoggerFactory.getLogger(MemberProfileWebService.class);

    /**
     * Each key is the value op returns for this class and the given operation name, computed once
     * when the class loads.
     */
    public static final String
    GetMemberProfile = op(MemberProfileWebService.class, "GetMemberProfile"),
    Save = op(MemberProfileWebService.class, "Save"),
    GetFullName = op(MemberProfileWebService.class, "GetFullName"),
    UpdateHeadImgUrl = op(MemberProfileWebService.class, "UpdateHeadImgUrl"),
    CheckOldMobilePhone = op(MemberProfileWebService.class, "CheckOldMobilePhone"),
    SendMobilePhoneCode = op(MemberProfileWebService.class, "SendMobilePhoneCode"),
    ChangeMobilePhone = op(MemberProfileWebService.class, "ChangeMobilePhone"),
    SetMobilePhone = op(MemberProfileWebService.class, "SetMobilePhone");
    /**
     * Private keys, used only by the do methods below.
     */
    private static final String GetMemberProfileByMemberCode = op(MemberProfileWebService.class, "GetMemberProfileByMemberCode");
    private static final String IsShowRegisterProducts = op(MemberProfileWebService.class, "IsShowRegisterProducts");
    private static final String Modify = op(MemberProfileWebService.class, "Modify");
    private static final String QueryShopMember = op(MemberProfileWebService.class, "QueryShopMember");
    private static final String UpdateMobilePhoneOne = op(MemberProfileWebService.class, "UpdateMobilePhoneOne");
    private static final String UpdateMobilePhoneTwo = op(MemberProfileWebService.class, "UpdateMobilePhoneTwo");
    private static final String UpdateMobilePhoneThr = op(MemberProfileWebService.class, "UpdateMobilePhoneThr");

    /**
     * Neither argument is null-checked, so a null reaches the map as a null value. The code goes
     * under the key mobilePhonCode exactly as written.
     */
    public Result doUpdateMobilePhoneThr(String mobile, String mobileCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("newMobilePhone", mobile);
        param.put("mobilePhonCode", mobileCode);
        Result result = Rest.getInstance().post(service(UpdateMobilePhoneThr), param);
        logger.info("doUpdateMobilePhoneThr Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    /**
     * The single argument is sent under the key newMobilePhone, with no null check.
     */
    public Result doUpdateMobilePhoneTwo(String secondPassword) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("newMobilePhone", secondPassword);
        Result result = Rest.getInstance().post(service(UpdateMobilePhoneTwo), param);
        logger.info("doUpdateMobilePhoneTwo Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    /**
     * The argument is sent under secondPassword, with no null check.
     */
    public Result doUpdateMobilePhoneOne(String secondPassword) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("secondPassword", secondPassword);
        Result result = Rest.getInstance().post(service(UpdateMobilePhoneOne), param);
        logger.info("doUpdateMobilePhoneOne Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    /**
     * json must be non-null. toString is called on it directly, so a null throws
     * NullPointerException before any request is made.
     */
    public Result doModify(JSONObject json) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("request", json.toString());
        Result result = Rest.getInstance().post(service(Modify), param);
        logger.info("doModify Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    public Result doIsShowRegisterProducts() {
        HashMap<String, String> param = new HashMap<String, String>();
        Result result = Rest.getInstance().get(service(IsShowRegisterProducts), null);
        logger.info("doIsShowRegisterProducts Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    /**
     * Requests one page of shop members with a fixed page size of 10. For example,
     * currentPageIndex 3 is sent as the string 3 alongside pageSize 10. The index is not
     * range-checked, so zero or negative values go out as they are.
     */
    public Result doQueryShopMember(int currentPageIndex) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageSize", String.valueOf(10));
        param.put("currentPageIndex", currentPageIndex + "");
        Result result = Rest.getInstance().post(service(QueryShopMember), param);
        logger.info("doQueryShopMember Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }


    /**
     * The member code is sent without a null check.
     */
    public Result doGetMemberProfileByMemberCode(String mmeberCode) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("memberCode", mmeberCode);
        Result result = Rest.getInstance().post(service(GetMemberProfileByMemberCode), args);
        logger.info("doGetMemberProfileByMemberCode Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;

    }

    public Result doSetMobilePhone(String param) {
        Map<String, String> args = new HashMap<String, String>();
        // A null number becomes an empty string, so the mobilePhone key is always present with a
        // non-null value.
        args.put("mobilePhone", param == null ? "" : param);
        Result result = Rest.getInstance().post(service(SetMobilePhone), args);
        logger.info("doSetMobilePhone Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;

    }

    /**
     * The parameter names differ from the field names they fill. mobilePhoneCode goes under
     * validCode, and oldPhoneCode goes under mobilePhoneCode. Swapping the last two arguments at a
     * call site therefore sends each code in the other's slot. Each null becomes an empty string.
     */
    public Result doChangeMobilePhone(String newMobilePhone, String mobilePhoneCode, String oldPhoneCode) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("newMobilePhone", newMobilePhone == null ? "" : newMobilePhone);
        args.put("validCode", mobilePhoneCode == null ? "" : mobilePhoneCode);
        args.put("mobilePhoneCode", oldPhoneCode == null ? "" : oldPhoneCode);
        Result result = Rest.getInstance().post(service(ChangeMobilePhone), args);
        logger.info("doChangeMobilePhone Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;

    }

    public Result doSendMobilePhoneCode(String param) {
        Map<String, String> args = new HashMap<String, String>();
        // The number is sent under newMobilePhone; null becomes an empty string.
        args.put("newMobilePhone", param == null ? "" : param);
        Result result = Rest.getInstance().post(service(SendMobilePhoneCode), args);
        logger.info("doSendMobilePhoneCode Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    /**
     * mobilePhoneCode is sent under oldMobilePhone, newMobilePhon under newMobilePhone, and
     * secondPassword under password. Each null becomes an empty string.
     */
    public Result doCheckOldMobilePhone(String mobilePhoneCode, String newMobilePhon, String secondPassword) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("oldMobilePhone", mobilePhoneCode == null ? "" : mobilePhoneCode);
        args.put("newMobilePhone", newMobilePhon == null ? "" : newMobilePhon);
        args.put("password", secondPassword == null ? "" : secondPassword);
        Result result = Rest.getInstance().post(service(CheckOldMobilePhone), args);
        logger.info("doCheckOldMobilePhone Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    public Result doUpdateHeadImgUrl(String url) {
        Map<String, String> args = new HashMap<String, String>();
        // The URL goes under the images field; null becomes an empty string.
        args.put("images", url == null ? "" : url);
        Result result = Rest.getInstance().post(service(UpdateHeadImgUrl), args);
        logger.info("doUpdateHeadImgUrl Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetMemberProfile() {
        HashMap<String, String> param = new HashMap<String, String>();
        // Unlike the other GET calls in this class, this passes an empty map rather than null.
        Result result = Rest.getInstance().get(service(GetMemberProfile), param);
        logger.info("doGetMemberProfile Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    /**
     * All four bank fields are sent together, each null replaced by an empty string. Every key is
     * therefore present in the request, even when only some values are supplied.
     */
    public Result doSave(String shopCode, String bankAccount, String bankName, String bankBranchName) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("shopCode", shopCode == null ? "" : shopCode);
        args.put("bankAccount", bankAccount == null ? "" : bankAccount);
        args.put("bankName", bankName == null ? "" : bankName);
        args.put("bankBranchName", bankBranchName == null ? "" : bankBranchName);
        Result result = Rest.getInstance().post(service(Save), args);
        logger.info("doSave Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

    public Result doGetFullName(String memberCode) {
        Map<String, String> args = new HashMap<String, String>();
        // A null member code is sent as an empty string.
        args.put("memberCode", memberCode == null ? "" : memberCode);
        Result result = Rest.getInstance().post(service(GetFullName), args);
        logger.info("doSave Result=" + result.getResult()
                + ";message=" + result.getMessage());
        return result;
    }

}
