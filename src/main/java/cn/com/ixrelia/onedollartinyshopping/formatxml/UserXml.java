/*
 * Turns server response strings into entity objects, with one static method per kind of response.
 * Each method passes the string to the shared Gson instance with a fixed target class. Every
 * method follows the same path: start with null, try Gson.fromJson, print the stack trace of any
 * Exception, and return whatever was assigned. A caller therefore gets either a filled entity or
 * null, never a parse exception. Callers such as OnclickUserMessageActivity pass the raw body from
 * an HTTP success callback and have to treat null as an empty or unreadable response.
 */
package cn.com.ixrelia.onedollartinyshopping.formatxml;

import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.BeforeAnnounceEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.CalculateMethodEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.CommonProblemEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ConversionEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ConvertRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.EarningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ExamineUpdateEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.FeedbackConsultEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GetSMS;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.HotSearchEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsQueryEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsSetEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.PayEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ProjectMessageEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.RechargeRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.SearchEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.TinyRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserBalanceEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserDatumEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserLoginEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserRegisterEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.WiningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.bean.UserMessage;

import com.google.gson.Gson;

public class UserXml {
	/**
	 * One default-configured Gson is reused by every method below. The field is public and not
	 * final, so assigning another Gson here changes how all of them parse. Default Gson matches
	 * JSON keys to field names exactly and skips keys that the target class does not declare.
	 */
	public static Gson gson = new Gson();

	/**
	 * 检测未登录用户
	 */
	public static UserLoginEntity resolveCheckUnLoginUser(String resXML) {
		// Starting from null is what makes a failed parse return null, because if fromJson throws,
		// the assignment below never happens.
		UserLoginEntity entity = null;
		try {
			// The string is read as JSON text, not XML. Gson returns null for a null or empty
			// string, so an empty response body also comes back as null without reaching the
			// catch.
			entity = gson.fromJson(resXML, UserLoginEntity.class);
		} catch (Exception e) {
			// Malformed JSON or a type mismatch lands here, for example a JSON string where the
			// class declares an object field. The trace only goes to standard error, and the
			// caller just sees null, the same result as for empty input.
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 获取用户信息
	 */
	public static UserDatumEntity resolveGetUserDatum(String resXML) {
		UserDatumEntity entity = null;
		try {
			entity = gson.fromJson(resXML, UserDatumEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Targets the nested DataEntity class rather than TinyRecordEntity. The top-level keys of the
	 * string are matched against DataEntity's own fields, whereas resolveTinyRecordJilu matches
	 * the same kind of string against TinyRecordEntity's fields.
	 */
	public static TinyRecordEntity.DataEntity resolveGetUserMessage(String resXML) {
		TinyRecordEntity.DataEntity entity = null;
		try {
			entity = gson.fromJson(resXML, TinyRecordEntity.DataEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static GetSMS resolveGetSMS(String resXML) {
		GetSMS entity = null;
		try {
			entity = gson.fromJson(resXML, GetSMS.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static RechargeRecordEntity resolveRechargeRecord(String resXML) {
		RechargeRecordEntity entity = null;
		try {
			entity = gson.fromJson(resXML, RechargeRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static WiningRecordEntity resolveWiningRecord(String resXML) {
		WiningRecordEntity entity = null;
		try {
			entity = gson.fromJson(resXML, WiningRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static FeedbackConsultEntity resolveFeedbackConsult(String resXML) {
		FeedbackConsultEntity entity = null;
		try {
			entity = gson.fromJson(resXML, FeedbackConsultEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static CommonProblemEntity resolveCommonProblemConsult(String resXML) {
		CommonProblemEntity entity = null;
		try {
			entity = gson.fromJson(resXML, CommonProblemEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Parses into BaseEntity, so only the fields BaseEntity declares or inherits are filled. Any
	 * other keys in the sign-in response are dropped.
	 */
	public static BaseEntity resolveSignInConsult(String resXML) {
		BaseEntity entity = null;
		try {
			entity = gson.fromJson(resXML, BaseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static PayEntity resolvePay(String resXML) {
		PayEntity entity = null;
		try {
			entity = gson.fromJson(resXML, PayEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static LogisticsSetEntity resolveLogistics(String resXML) {
		LogisticsSetEntity entity = null;
		try {
			entity = gson.fromJson(resXML, LogisticsSetEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static HotSearchEntity resolveHotSearchGoodsConsult(String resXML) {
		HotSearchEntity entity = null;
		try {
			entity = gson.fromJson(resXML, HotSearchEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static SearchEntity resolveSearchGoodsConsult(String resXML) {
		SearchEntity entity = null;
		try {
			entity = gson.fromJson(resXML, SearchEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 用户注册
	 */
	public static UserRegisterEntity resolveUserRegister(String resXML) {
		UserRegisterEntity entity = null;
		try {
			entity = gson.fromJson(resXML, UserRegisterEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Unlike the other methods, this returns the UserMessage bean from the onclickuser package.
	 * OnclickUserMessageActivity calls it from its success callback and then reads getData() from
	 * the result.
	 */
	public static UserMessage getUserMessage(String resXML) {
		UserMessage entity = null;
		try {
			entity = gson.fromJson(resXML, UserMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static TinyRecordEntity resolveTinyRecordJilu(String resXML) {
		TinyRecordEntity entity = null;
		try {
			entity = gson.fromJson(resXML, TinyRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static LogisticsQueryEntity resolveLogisticsQuery(String resXML) {
		LogisticsQueryEntity entity = null;
		try {
			entity = gson.fromJson(resXML, LogisticsQueryEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static CalculateMethodEntity resolveCalculateMethod(String resXML) {
		CalculateMethodEntity entity = null;
		try {
			entity = gson.fromJson(resXML, CalculateMethodEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 获取用户余额
	 */
	public static UserBalanceEntity resolveGetUserBalance(String resXML) {
		UserBalanceEntity entity = null;
		try {
			entity = gson.fromJson(resXML, UserBalanceEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 福分兑换余额
	 */
	public static ConversionEntity resolveConversion(String resXML) {
		ConversionEntity entity = null;
		try {
			entity = gson.fromJson(resXML, ConversionEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 福分兑换记录
	 */
	public static ConvertRecordEntity resolveConvertRecord(String resXML) {
		ConvertRecordEntity entity = null;
		try {
			entity = gson.fromJson(resXML, ConvertRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static EarningRecordEntity resolveEarningRecord(String resXML) {
		EarningRecordEntity entity = null;
		try {
			entity = gson.fromJson(resXML, EarningRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static GoodsParticipationEntity resolveGoodsParticipation(String resXML) {
		GoodsParticipationEntity entity = null;
		try {
			entity = gson.fromJson(resXML, GoodsParticipationEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * GoodsParticipationRecordEntity and GoodsParticipationEntity are separate classes. Swapping one for
	 * the other here changes which fields get filled.
	 */
	public static GoodsParticipationRecordEntity resolveParticipationRecord(String resXML) {
		GoodsParticipationRecordEntity entity = null;
		try {
			entity = gson.fromJson(resXML, GoodsParticipationRecordEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static ProjectMessageEntity resolveProjectMessage(String resXML) {
		ProjectMessageEntity entity = null;
		try {
			entity = gson.fromJson(resXML, ProjectMessageEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static BeforeAnnounceEntity resolveBeforeAnnounce(String resXML) {
		BeforeAnnounceEntity entity = null;
		try {
			entity = gson.fromJson(resXML, BeforeAnnounceEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Adding another response type means copying this pattern with a new target class. Gson needs
	 * no registration, since it maps fields by reflection from the class it is given.
	 */
	public static ExamineUpdateEntity resolveExamineUpdate(String resXML) {
		ExamineUpdateEntity entity = null;
		try {
			entity = gson.fromJson(resXML, ExamineUpdateEntity.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
}
