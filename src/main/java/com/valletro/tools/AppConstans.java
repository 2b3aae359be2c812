/*
 * Holds the shared constants for the client: version values, a key string, the update-check and
 * storage paths, a network timeout, and the server endpoint URLs. Each endpoint is built by
 * appending an action name to HTTP_HOST when the interface is initialized, so changing the host
 * moves every endpoint at once. Classes get the values by implementing the interface, as
 * UpdateManager does, and can then use the names unqualified. The storage paths start with a slash
 * because callers append them to the absolute path of the external storage directory.
 */
package com.valletro.tools;

/**
 * Every class that implements this interface inherits all of these names, so a field or local
 * variable with the same name in such a class hides the constant.
 */
public interface AppConstans {
	/**
	 * Kept as a string, unlike DB_VERSION, which is an int, so a numeric comparison needs a parse
	 * first.
	 */
	public static final String VERSION = "140829";
	public static final int DB_VERSION = 2;
	public static final String DES_KEY = "changeme";
	/**
	 * 更新软件
	 */
	public static final String CHECK_UPDATA="http://update.example/app/kxx/MobileAppVersiondxb.xml";
	/**
	 * UpdateManager reads this address in getVersionInfoFromServer. The XML it returns is parsed
	 * by XMLParserUtil.getUpdateInfo into the version code, update log, download URL and apk name.
	 */
	public static final String CHECK_UPDATA_DXB = "http://update.example/app/kxx/Method/MobileAppVersion9097.xml";
	/**
	 * Appended to the external storage root twice: when the downloaded apk is written and again
	 * when it is installed. Both steps build the same path from this value, so the installer finds
	 * the file that was written.
	 */
	public static final String UPDATA_PATH = "/KXX_9097/updata";
	// 网络模块
	public static final String HTTP_HOST = "http://service.example:8080/kxx/";
	/**
	 * Milliseconds, because UpdateManager passes it to HttpURLConnection.setConnectTimeout, so
	 * connecting may take up to 6 seconds.
	 */
	public static final int TIME_OUT = 6000;
	public static final String TOKEN = "YOUR_TOKEN";
	/**
	 * Same digit string as the suffix of CHECK_UPDATA_DXB and of the storage folders below.
	 */
	public static final String book_id ="9097";
	public static final String BOOK_CASE_DB_NAME = "kxx_read";
	/**
	 * Ends with a slash, so a file name can be appended directly. BOOK_IMAGE_PATH on the next line
	 * has no trailing slash, so callers of that one must add the separator themselves.
	 */
	public static final String BOOK_DOWNLOAD_PATH = "/KXX_9097/book_download/";
	public static final String BOOK_IMAGE_PATH = "/KXX_9097/book_download";
	// 全站搜索
	public static final String Find_FindByKey_V2 = HTTP_HOST
			+ "Find_FindByKey_V2.action";
	// 提取应用类型
	public static final String Read_TypeList_V3 = HTTP_HOST
			+ "Read_TypeList_V3.action";
	// 获取应用列表
	public static final String Read_BookList_V3 = HTTP_HOST
			+ "Read_BookList_V3.action";
	// 获取文章分类列表
	public static final String Read_PartList_V3 = HTTP_HOST
			+ "Read_PartList_V3.action";
	// 获取阅读目录
	public static final String Read_CataLog_V3 = HTTP_HOST
			+ "Read_CataLog_V3.action";
	// 提取文章内容
	public static final String Read_GetArticle_V3 = HTTP_HOST
			+ "Read_GetArticle_V3.action";
	// 阅读书籍详情（应用主页）
	public static final String Read_BookDetails_V3 = HTTP_HOST
			+ "Read_BookDetails_V3.action";
	// 添加到我的收藏
	public static final String Read_UserAddBook_V3 = HTTP_HOST
			+ "Read_UserAddBook_V3.action";
	// 删除我的收藏
	public static final String Read_DeleteBooks_V3 = HTTP_HOST
			+ "Read_DeleteBooks_V3.action";
	// 列出搜藏书籍
	public static final String Search_CollectArticle_V2 = HTTP_HOST
			+ "Search_CollectArticle_V2.action";
	// 记录每篇文章的阅读次数
	public static final String Record_RecordReadCount = HTTP_HOST
			+ "Record_RecordReadCount.action";
	// 记录每天阅读时长
	public static final String Record_RecordReadTime = HTTP_HOST
			+ "Record_RecordReadTime.action";
	//未读消息计数
	public static final String Uc_SysNoticeCount_V2 = HTTP_HOST
			+"Uc_SysNoticeCount_V2.action";
	//根据类型区分系统消息，查看单个消息
	public static final String Uc_SysNotice_V2 = HTTP_HOST
			+"Uc_SysNotice_V2.action";
	// 获取帖子
	public static final String StudentCir_GetStudentCircle = HTTP_HOST
			+ "StudentCir_GetStudentCircle.action";
	// 获取帖子列表
	public static final String StudentCir_GetStudentCircleList = HTTP_HOST
			+ "StudentCir_GetStudentCircleList.action";
	// 学生分享
	public static final String StudentCir_UserShare = HTTP_HOST
			+ "StudentCir_UserShare.action";
	// 赞
	public static final String StudentCir_StudentGoodpost = HTTP_HOST
			+ "StudentCir_StudentGoodpost.action";
	// 获取帖子回复列表
	public static final String StudentCir_GetStudentFeedbackList = HTTP_HOST
			+ "StudentCir_GetStudentFeedbackList.action";
	// 回复
	public static final String StudentCir_StudentFeedback = HTTP_HOST
			+ "StudentCir_StudentFeedback.action";
	// 删除帖子
	public static final String StudentCir_DeleteStudentCircle = HTTP_HOST
			+ "StudentCir_DeleteStudentCircle.action";
	
	//获取学友圈列表
	public static final String StuCir_GetStudyCircle_List = HTTP_HOST+"StuCir_GetStudyCircleList.action";
	//获取学友圈列表v2
	public static final String StuCir_GetStudyCircle_List_V2 = HTTP_HOST+"StuCir_GetStudyCircleList_V2.action";
	//获取帖子详细内容
	public static final String StuCir_GetStudyCircle = HTTP_HOST +"StuCir_GetStudyCircle.action";
	//获取帖子详细内容V2
	public static final String StuCir_GetStudyCircle_V2 = HTTP_HOST +"StuCir_GetStudyCircle_V2.action";
	//获取回复列表
	public static final String StuCir_GetStuFeedbackList = HTTP_HOST +"StuCir_GetStuFeedbackList.action";
	//回复
	public static final String StuCir_StudyFeedback = HTTP_HOST+"StuCir_StudyFeedback.action";
	//赞
	public static final String StuCir_StudyGoodpost = HTTP_HOST+"StuCir_StudyGoodpost.action";
	
	//用户第三方登录
	public static final String userLogin_ThirdPartyLogin = HTTP_HOST+"userLogin_ThirdPartyLogin.action";
	//用户登录+1
	public static final String userLogin_useDaysAddOne = HTTP_HOST+"userLogin_useDaysAddOne.action";
	//用户升级榜
	public static final String myCenter_expRank = HTTP_HOST+"myCenter_expRank.action";
	//学习墙榜单
	public static final String myCenter_showStudyWall = HTTP_HOST+"myCenter_showStudyWall.action";
	//用户等级查询
	public static final String myCenter_myLevel = HTTP_HOST+"myCenter_myLevel.action";
	//我的意见反馈查询
	public static final String myCenter_myFeedBacked = HTTP_HOST +"myCenter_myFeedBacked.action";
	//我的分享
	public static final String myCenter_myShare = HTTP_HOST+"myCenter_myShare.action";
	
	//商品管理：学币兑换
	public static final String goodsManage_listMyGoods = HTTP_HOST+"goodsManage_listMyGoods.action";
	/**
	 * The goods endpoints below share the listMyGoods action group under the same host.
	 */
	public static final String goodsManage_listUpRackGoods = HTTP_HOST+"goodsManage_listUpRackGoods.action";
	public static final String goodsManage_orderGoods = HTTP_HOST +"goodsManage_orderGoods.action";
}
