package cn.com.ixrelia.onedollartinyshopping.formatxml;

import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.BeforeAnnounceEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.CalculateMethodEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.CommonProblemEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ConversionEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ConvertRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.EarningReordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.FeedbackConsultEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GetSMS;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticpationEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.HotSearchEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsQueryEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsSetEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.PayEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ProjectMessageEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.RechargeRecorfEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.SearchEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.TinyRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserBalanceEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserDatumEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserLoginEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserRegisterEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.WiningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.examineUpdatEntity;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.bean.UserMessage;

import com.google.gson.Gson;

/**
 * Every method here follows one pattern: it parses the response text as JSON with Gson into the
 * named class and returns null instead of throwing. Callers must check for null before reading any
 * field.
 */
public class UserXml {
	/**
	 * One instance is shared by all methods. Gson keeps no per-call state, so the instance can be
	 * used from several threads.
	 */
	public static Gson gson = new Gson();

	/**
	 * 检测未登录用户
	 */
	public static UserLoginEntity resolveCheckUnLoginUser(String resXML) {
		UserLoginEntity Users = null;
		try {
			// Gson returns null for a null or empty string and throws on malformed JSON, so both
			// cases end with null returned. Fields missing from the JSON keep the values the class
			// gives them, and unknown JSON fields are ignored.
			Users = gson.fromJson(resXML, UserLoginEntity.class);
		} catch (Exception e) {
			// The exception is only printed, so the caller cannot tell a parse failure from an
			// empty response.
			e.printStackTrace();
		}
		return Users;
	}

	/**
	 * 获取用户信息
	 */
	public static UserDatumEntity resolveGetUserDatum(String resXML) {
		UserDatumEntity Users = null;
		try {
			Users = gson.fromJson(resXML, UserDatumEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static TinyRecordEntity.DataEntity resolveGetUserMessage(String resXML) {
		TinyRecordEntity.DataEntity Users = null;
		try {
			// This parses straight into the nested DataEntity, so the response must be that inner
			// object. The full TinyRecordEntity wrapper is read by resolveTinyRecordJilu.
			Users = gson.fromJson(resXML, TinyRecordEntity.DataEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static GetSMS resolveGetSMS(String resXML) {
		GetSMS Users = null;
		try {
			Users = gson.fromJson(resXML, GetSMS.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static RechargeRecorfEntity resolveRechargeRecord(String resXML) {
		RechargeRecorfEntity Users = null;
		try {
			Users = gson.fromJson(resXML, RechargeRecorfEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static WiningRecordEntity resolveWiningRecord(String resXML) {
		WiningRecordEntity Users = null;
		try {
			Users = gson.fromJson(resXML, WiningRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static FeedbackConsultEntity resolveFeedbackConsult(String resXML) {
		FeedbackConsultEntity Users = null;
		try {
			Users = gson.fromJson(resXML, FeedbackConsultEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static CommonProblemEntity resolveCommonProblemConsult(String resXML) {
		CommonProblemEntity Users = null;
		try {
			Users = gson.fromJson(resXML, CommonProblemEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static BaseEntity resolveSignInConsult(String resXML) {
		BaseEntity Users = null;
		try {
			// Only the fields declared on BaseEntity are filled. Any other data in the response is
			// dropped.
			Users = gson.fromJson(resXML, BaseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static PayEntity resolvePay(String resXML) {
		PayEntity Users = null;
		try {
			Users = gson.fromJson(resXML, PayEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static LogisticsSetEntity resolveLogistics(String resXML) {
		LogisticsSetEntity Users = null;
		try {
			Users = gson.fromJson(resXML, LogisticsSetEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static HotSearchEntity resolveHotSearchGoodsConsult(String resXML) {
		HotSearchEntity Users = null;
		try {
			Users = gson.fromJson(resXML, HotSearchEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static SearchEntity resolveSearchGoodsConsult(String resXML) {
		SearchEntity Users = null;
		try {
			Users = gson.fromJson(resXML, SearchEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	/**
	 * 用户注册
	 */
	public static UserRegisterEntity resolveUserRegister(String resXML) {
		UserRegisterEntity Users = null;
		try {
			Users = gson.fromJson(resXML, UserRegisterEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static UserMessage getUserMessage(String resXML) {
		UserMessage Users = null;
		try {
			Users = gson.fromJson(resXML, UserMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static TinyRecordEntity resolveTinyRecordJilu(String resXML) {
		TinyRecordEntity Users = null;
		try {
			Users = gson.fromJson(resXML, TinyRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static LogisticsQueryEntity resolveLogisticsQuery(String resXML) {
		LogisticsQueryEntity Users = null;
		try {
			Users = gson.fromJson(resXML, LogisticsQueryEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static CalculateMethodEntity resolveCalculateMethod(String resXML) {
		CalculateMethodEntity Users = null;
		try {
			Users = gson.fromJson(resXML, CalculateMethodEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	/**
	 * 获取用户余额
	 */
	public static UserBalanceEntity resolveGetUserBalance(String resXML) {
		UserBalanceEntity Users = null;
		try {
			Users = gson.fromJson(resXML, UserBalanceEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	/**
	 * 福分兑换余额
	 */
	public static ConversionEntity resolveConversion(String resXML) {
		ConversionEntity Users = null;
		try {
			Users = gson.fromJson(resXML, ConversionEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	/**
	 * 福分兑换记录
	 */
	public static ConvertRecordEntity resolveConvertRecord(String resXML) {
		ConvertRecordEntity Users = null;
		try {
			Users = gson.fromJson(resXML, ConvertRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static EarningReordEntity resolveEarningRecord(String resXML) {
		EarningReordEntity Users = null;
		try {
			Users = gson.fromJson(resXML, EarningReordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static GoodsParticipationEntity resolveGoodsParticipation(String resXML) {
		GoodsParticipationEntity Users = null;
		try {
			Users = gson.fromJson(resXML, GoodsParticipationEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	/**
	 * GoodsParticpationEntity and GoodsParticipationEntity are separate classes. Swapping one for
	 * the other here changes which fields get filled.
	 */
	public static GoodsParticpationEntity resolveParticipationRecord(String resXML) {
		GoodsParticpationEntity Users = null;
		try {
			Users = gson.fromJson(resXML, GoodsParticpationEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static ProjectMessageEntity resolveProjectMessage(String resXML) {
		ProjectMessageEntity Users = null;
		try {
			Users = gson.fromJson(resXML, ProjectMessageEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static BeforeAnnounceEntity resolveBeforeAnnounce(String resXML) {
		BeforeAnnounceEntity Users = null;
		try {
			Users = gson.fromJson(resXML, BeforeAnnounceEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}

	public static examineUpdatEntity resolveExamineUpdate(String resXML) {
		examineUpdatEntity Users = null;
		try {
			Users = gson.fromJson(resXML, examineUpdatEntity.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Users;
	}
}
