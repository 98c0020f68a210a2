/*
 * Builds every server URL the app calls from one base address, read once at class load from the
 * system property velsalor.server, with a built-in default when the property is unset. HOST adds
 * the /khj context path, and each endpoint constant appends its own path to HOST, so changing that
 * property moves all endpoints together. All values are fixed during class initialization; setting
 * the property after this class has loaded changes nothing.
 */
package com.velsalor.app.common.myinterface;

/**
 * 接口
 *
 * @Title: MyInterface
 * @ProjectName khj
 */
public class MyInterface {

    // 服务器地址: 系统属性 velsalor.server
    private static final String SERVER = System.getProperty("velsalor.server", "http://203.0.113.10:8999");
    /**
     * Built from SERVER plus the /khj prefix written out by hand rather than from HOST, so it
     * follows the same base address. It is not final, so any code can reassign it at runtime.
     */
    public static String DOWNLOAD_URL = SERVER + "/khj/jsp/share.jsp";
    /**
     * A fixed external image address that does not depend on SERVER, so changing velsalor.server
     * leaves it unchanged.
     */
    public static String IMAGE_URL = "https://mmbiz.qlogo.cn/mmbiz/GtfaHt6jjjUzlS8CiatpDBdl66q9s86O1CZ4cLeXfncibUIcMxGrjbDFXUwgsIdtDHMavJUMy61ZJRqF0xa5icibyg/0?wx_fmt=png";
        /**
         * HOST must be defined before the endpoint constants below, because static final
         * initializers run in textual order.
         */
        public static final String HOST = SERVER + "/khj";
        /**
         * Ends with a slash, so a relative image path can be appended without adding a separator.
         */
        public static final String IMAGE_HOST = SERVER + "/";

    /**
     * Most endpoints use the .do suffix and some use .action; each string is sent exactly as
     * written.
     */
    public static final String REGISTER = HOST + "/user/register.do";
    public static final String Health_Test = HOST + "/examination/examinationList.do";//获取体检信息列表
    public static final String Health_Test_add= HOST + "/examination/viewExamination.action";//修改体检信息
    public static final String ProgramList= HOST + "/program/getProgramList.do";//获取自定义方案接口
    public static final String CommonInterface= HOST + "/public/findPublicDetail.do";//各种得到手机验证码的接口
    public static final String CustomProgram= HOST + "/program/saveProgram.do";//保存自定义方案接口
    public static final String OrderMainDetail= HOST + "/orderMain/getOrderInfo.do";//根据子订单id获取订单提醒详细
    public static final String ProgramDetail= HOST + "/program/programDetail.do";//获取方案详情接口
    public static final String Health_Content_Url = HOST + "/healthAssets/searchCommentList.do";//获取健康帖子评论列表
    public static final String Health_Url = HOST + "/healthAssets/searchHealthAssets.do";// 获取健康帖子
    public static final String Health_List_Url = HOST + "/healthAssets/searchHealthAssetsList.do";// 获取健康资产列表
    /**
     * Uses the lowercase healthassets segment and the .action suffix, as Look_Worry does, unlike
     * the healthAssets paths above; keep each spelling as it stands.
     */
    public static final String Content_Nurse = HOST + "/healthassets/viewComprehensive.action";//查看综合性护理
    public static final String Delete_Health_Test= HOST + "/examination/delExamination.do";//删除
    public static final String Look_Worry= HOST + "/healthassets/showPages.action";//查看忧虑
    public static final String ProgramTemplateList= HOST + "/programTemplate/getProgramTemplateList.do";//获取自定义方案模块接口
    public static final String FILE_UPLOAD_BY_BYTE = HOST + "/upload/fileUploadByByte.do";
    public static final String ThirdLogin= HOST + "/user/checkId.do";//第三方登录接口
    public static final String IdentityId= HOST + "/user/completeInfo-validate.do";//身份证验证并获取身份证信息
    public static final String FindUserResume= HOST + "/user/findUserResume.action";//查看个人简历
    public static final String ResetPassword= HOST + "/user/resetPassword-validate.do";//重置密码
    public static final String GET_CODE = HOST + "/user/insertCodeAndGetCode.do";
    public static final String URL_USERINFO = HOST + "/user/getUserInfo.do";
    public static final String URL_ORDER = HOST + "/orderMain/getMyOrderList.do";
    public static final String URL_FINANCE_DETAIL = HOST + "/moneyApply/findMoneyDetailList.do";
    public static final String Login= HOST + "/user/sign.do";
    public static final String URL_CHANGE_CITY = HOST + "/user/changeCity.do";
    public static final String URL_SET_PAY_PWD = HOST + "/user/changePwd.do";
    public static final String URL_ORDER_UPDATE = HOST + "/orderMain/updateOrderStatus.do";
    /**
     * A separate endpoint from URL_ORDER_UPDATE, ending in updateOrderStatus4User.
     */
    public static final String URL_ORDER_UPDATE4 = HOST + "/orderMain/updateOrderStatus4User.do";
    public static final String URL_WITHDRAWAL = HOST + "/moneyApply/saveMoneyApply.do";
    public static final String SaveRecord= HOST + "/healthRecord/saveRecord.do";//发表记录
    /**
     * The path segment must match the server route character for character, so keep it as written.
     */
    public static final String URL_FEEDBACK = HOST + "/opinion/saveOpinoin.do";
    public static final String GetTimes= HOST + "/orderMain/getTimes.do";//医生设置看望和陪同上限次数
    public static final String RecordList= HOST + "/healthRecord/getRecordList.do";//获取记录列表
    public static final String DeleteDetail= HOST + "/healthRecord/deleteRecord.do";//删除记录
    public static final String RecordDetail= HOST + "/healthRecord/getRecordDetail.do";//获取记录详情
    public static final String DelProgram= HOST + "/program/delProgram.do";//根据方案id删除方案
    public static final String SysMessageList= HOST + "/sysMessage/sysMessageList.do";//获取系统消息列表
    public static final String LookUsers= HOST + "/orderMain/getLookUsers.do";//当前陪护看望信息
    public static final String MessageDetail= HOST + "/sysMessage/messageDetail.do";//系统消息详情

}
