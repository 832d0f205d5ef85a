package com.dratavo.b2c;

/**
 * Constants for the B2C REST API: endpoint paths, request parameter names, response JSON keys,
 * preference keys and status codes. Implementing it, as the preference handler does, lets a class
 * use these names without qualification.
 */
public interface DratavoB2CConstant {
    /**
     * Request type identifiers. The values are not contiguous (2 and 6 to 9 are unused), so they
     * must be matched as exact values and not used as array indexes or loop bounds.
     */
    int API_REST_SIGNUP_WITH_EMAIL = 0;
    int API_REST_UPDATE_USER_PROFILE  = 1;
    int API_REST_GET_USER_PROFILE = 3;
    int API_REST_LOGIN_WITH_EMAIL = 4;
    int API_REST_CHANGE_PASSWORD = 5;
    int API_REST_RESET_PASSWORD = 10;

    /**
     * Tag for REST calls.
     */
    String API_REST = "rest";

    /**
     * Base address of the B2C API. The relative URL_ paths below are appended to it, so it must
     * keep its trailing slash. Example: URL_BASE + URL_LOGIN_EMAIL gives
     * ".../CASP/B2C/user/emailLogin".
     */
    String URL_BASE = "https://api.service.example/CASP/B2C/";
    String URL_SIGNUP_EMAIL = "user/signupWithEmail";
    String URL_UPDATE_PROFILE = "user/update";
    String URL_GET_USER_PROFILE = "user/profile";
    String URL_LOGIN_EMAIL = "user/emailLogin";
    String URL_CHANGE_PASSWORD = "user/changepw";
    String URL_RESET_PASSWORD = "user/resetPassword";

    /**
     * Keys in the "DRATAVO_SERVICE" preferences file. The values are stored names, so renaming one
     * makes values saved under the old name unreachable.
     */
    String PREF_DRATAVO_ID = "PREF_DRATAVO_ID";
    String PREF_USER_ID = "PREF_USER_ID";
    /**
     * The user's password is kept in plain preferences under this key, so it is readable by
     * anything that can read this app's preference file.
     */
    String PREF_USER_PASSWORD = "PREF_USER_PASSWORD";
    String PREF_AUTO_LOGIN = "PREF_AUTO_LOGIN";
    String PREF_FIRST_TIME_INSTALL = "PREF_FIRST_TIME_INSTALL";

    /**
     * Client-side validation codes, separate from the server codes in StatusCode. The email codes
     * 1001 and 1002 use the same numbers as StatusCode 1001 and 1002, so a handler must know which
     * of the two sets a code came from.
     */
    class ERROR_CODE  {
        public static final int ERROR_CODE_NO_CONNECTION = 10;
        public static final int ERROR_EMAIL_EMPTY = 1001;
        public static final int ERROR_EMAIL_INVALID = 1002;

        public static final int ERROR_PASSWORD_EMPTY = 1101;
        public static final int ERROR_PASSWORD_INVALID = 1102;
    }

    /**
     * Status values returned by the server in the response field named by JSON_KEY_STATUS. 200
     * means success. Grouped ranges: 1000s are signup input, 2000s are account state and login,
     * 4xxxx are request and business errors, 50001 is a server fault, 61xxx are request parsing
     * and cluster faults.
     */
    class StatusCode {
        public static final int STATUS_CODE_SUCCESS = 200;

        /**
         * No description is given for 1000 or 1014.
         */
        public static final int STATUS_CODE_1000 = 1000;
        public static final int STATUS_CODE_1001 = 1001; // - 요청이 유효하지 않습니다.
        public static final int STATUS_CODE_1002 = 1002; // - 필수 정보가 입력되지 않았습니다.
        public static final int STATUS_CODE_1003 = 1003; // - 이메일 형식이 유효하지 않습니다.
        public static final int STATUS_CODE_1004 = 1004; // - 이메일 주소의 길이가 너무 깁니다.
        public static final int STATUS_CODE_1005 = 1005; // - 이미 가입된 이메일입니다.
        public static final int STATUS_CODE_1006 = 1006; // - 사용자 이름 형식이 유효하지 않습니다.
        public static final int STATUS_CODE_1007 = 1007; // - 사용자 이름 길이는 2~150자 사이만 가입할 수 있습니다.
        public static final int STATUS_CODE_1008 = 1008; // - 비밀번호 형식이 유효하지 않습니다.
        public static final int STATUS_CODE_1009 = 1009; // - 휴대폰 번호가 입력되지 않았습니다.
        public static final int STATUS_CODE_1010 = 1010; // - 유효하지 않은 휴대폰 번호입니다.
        public static final int STATUS_CODE_1011 = 1011; // - 휴대폰 번호 인증에 실패하였습니다.
        public static final int STATUS_CODE_1012 = 1012; // - 휴대폰 번호 인증 유효기간이 만료되었습니다.
        public static final int STATUS_CODE_1013 = 1013; // - 예약어로 가입하실 수 없습니다.
        public static final int STATUS_CODE_1014 = 1014;


        public static final int STATUS_CODE_2000 = 2000;
        public static final int STATUS_CODE_2001 = 2001; // - 삭제 되었거나 탈퇴 요청된 사용자입니다.
        public static final int STATUS_CODE_2002 = 2002; // - 일시적으로 사용이 정지된 사용자입니다.
        public static final int STATUS_CODE_2003 = 2003; // - 사용을 중지한 사용자입니다.
        public static final int STATUS_CODE_2004 = 2004; // - 사용이 금지된 사용자입니다.
        public static final int STATUS_CODE_2005 = 2005; // - 로그인 정보가 잘못되었습니다.
        public static final int STATUS_CODE_2006 = 2006; // - 회원 계정 정보가 잘못되었습니다.
        public static final int STATUS_CODE_2007 = 2007; // - 휴면회원입니다.
        /**
         * 2008 and 2009 carry the same message, so a user-facing text cannot tell them apart;
         * compare the numbers when the cause matters.
         */
        public static final int STATUS_CODE_2008 = 2008; // - Access Token 이 유효하지 않습니다.
        public static final int STATUS_CODE_2009 = 2009; // - Access Token 이 유효하지 않습니다.
        public static final int STATUS_CODE_2010 = 2010; // - 자동로그인 사용자 정보가 유효하지 않습니다.
        public static final int STATUS_CODE_2012 = 2012; // - 유효한 EASY ID를 입력해 주세요.

        public static final int STATUS_CODE_40001 = 40001; // - 잘못된 전화번호입니다.
        public static final int STATUS_CODE_40002 = 40002; // - 잘못된 국가번호입니다.
        public static final int STATUS_CODE_40003 = 40003; // - 이메일 주소를 입력해 주세요.
        public static final int STATUS_CODE_40004 = 40004; // - 비밀번호를 입력해 주세요.
        public static final int STATUS_CODE_40005 = 40005; // - 휴대폰 번호를 입력해 주세요.
        public static final int STATUS_CODE_40006 = 40006; // - 휴대폰 인증번호를 입력해 주세요.
        public static final int STATUS_CODE_40007 = 40007; // - 이름을 입력해 주세요.
        public static final int STATUS_CODE_40008 = 40008; // - 회원 이메일 정보를 입력해 주세요.
        public static final int STATUS_CODE_40009 = 40009; // - 회원 서비스 ID를 입력해 주세요.
        public static final int STATUS_CODE_40010 = 40010; // - 회원 사용자 ID를 입력해 주세요.
        public static final int STATUS_CODE_40011 = 40011; // - 고유번호를 입력해 주세요.
        public static final int STATUS_CODE_40012 = 40012; // - 이메일 주소의 '@'를 확인해 주세요.
        public static final int STATUS_CODE_40013 = 40013; // - 비밀번호가 유효하지 않습니다.
        public static final int STATUS_CODE_40014 = 40014; // - 새 비밀번호를 입력해 주세요.
        public static final int STATUS_CODE_40015 = 40015; // - 생일을 입력해 주세요.
        public static final int STATUS_CODE_40016 = 40016; // - 성별을 입력해 주세요.
        public static final int STATUS_CODE_40017 = 40017; // - 동의 인자 값이 잘못되었습니다.
        public static final int STATUS_CODE_40018 = 40018; // - 필수 약관에 동의를 하셔야 합니다.
        public static final int STATUS_CODE_40019 = 40019; // - 유효하지 않은 인증번호입니다.
        public static final int STATUS_CODE_40020 = 40020; // - 이메일 주소가 잘못되었습니다.
        /**
         * The server accepts passwords of 6 to 20 characters, so client-side checks behind
         * ERROR_PASSWORD_INVALID should use the same range to avoid a round trip that ends in
         * 40021.
         */
        public static final int STATUS_CODE_40021 = 40021; // - 비밀번호가 6~20자 사이가 아닙니다.
        public static final int STATUS_CODE_40022 = 40022; // - 새로 설정할 비밀번호를 입력해 주세요.
        /**
         * Birthdays are 8 characters. Gender accepts only 'm' or 'f', per 40024.
         */
        public static final int STATUS_CODE_40023 = 40023; // - 생년월일은 8자입니다.
        public static final int STATUS_CODE_40024 = 40024; // - 성별은 'm'과 'f'만 가능합니다.
        public static final int STATUS_CODE_40025 = 40025; // - 회원 이메일을 확인해 주세요.
        public static final int STATUS_CODE_40026 = 40026; // - 회원 모바일 번호를 확인해 주세요.
        public static final int STATUS_CODE_40027 = 40027; // - 회원 유저 기기 고유값을 확인해 주세요.
        public static final int STATUS_CODE_40028 = 40028; // - 유효하지 않은 'Authorization' 값입니다.
        public static final int STATUS_CODE_40029 = 40029; // - 입력 용량을 초과하였습니다.
        public static final int STATUS_CODE_40030 = 40030; // - 사업자 ID 혹은 사업자 비밀번호가 유효하지 않습니다.
        public static final int STATUS_CODE_40031 = 40031; // - 이름은 2~150자 사이만 가입할 수 있습니다.
        public static final int STATUS_CODE_40032 = 40032; // - 휴대폰 번호는 2-15자리 사이만 가입할 수 있습니다.
        public static final int STATUS_CODE_40033 = 40033; // - 휴대폰 번호는 '+' 기호, 1~9, 0~9 로 조합해야 합니다.
        public static final int STATUS_CODE_40035 = 40035; // - 휴대폰 번호로 가입하실 수 없습니다.
        public static final int STATUS_CODE_40038 = 40038; // - 유효하지 않은 회원 아이디 입니다.
        public static final int STATUS_CODE_40039 = 40039; // - 이벤트 번호가 잘못되었습니다.
        /**
         * 40050 and 40051 share the same message.
         */
        public static final int STATUS_CODE_40050 = 40050; // - 일치 하는 유저 정보를 찾을 수 없습니다.
        public static final int STATUS_CODE_40051 = 40051; // - 일치 하는 유저 정보를 찾을 수 없습니다.

        public static final int STATUS_CODE_41001 = 41001; // - 회원님의 휴대폰 번호는 이미 가입되어 있습니다.
        public static final int STATUS_CODE_41002 = 41002; // - 이벤트 참여할 수 없는 사용자입니다.
        public static final int STATUS_CODE_41003 = 41003; // - 회원가입 통해 번호인증한 내역이 없습니다.
        public static final int STATUS_CODE_41004 = 41004; // - 현재 'purpose' 파라메터가 없습니다.
        public static final int STATUS_CODE_41005 = 41005; // - 쿠폰 상태 값이 올바르지 않습니다.
        public static final int STATUS_CODE_41006 = 41006; // - 쿠폰 번호가 올바르지 않습니다.
        public static final int STATUS_CODE_41007 = 41007; // - 잔액이 부족하여 요청을 처리할 수 없습니다.
        public static final int STATUS_CODE_41008 = 41008; // - 사용자 활성화 상태가 아닙니다.
        public static final int STATUS_CODE_41009 = 41009; // - 임시가입된 사용자입니다.

        public static final int STATUS_CODE_42001 = 42001; // - 수신인 전화번호가 누락되었습니다.
        public static final int STATUS_CODE_42002 = 42002; // - 메시지 내용이 누락되었습니다.
        public static final int STATUS_CODE_42003 = 42003; // - 보내는 사람 전화번호/이메일이 누락되었습니다.

        public static final int STATUS_CODE_43001 = 43001; // - 등록되지 않은 사용자입니다.
        public static final int STATUS_CODE_43002 = 43002; // - 기기 등록 수가 초과되었습니다.
        public static final int STATUS_CODE_43003 = 43003; // - 이미 등록된 기기 입니다.
        public static final int STATUS_CODE_43004 = 43004; // - 정지당한 사용자 입니다.
        public static final int STATUS_CODE_43005 = 43005; // 해당 이메일로 가입한 사용자가 이미 존재합니다

        public static final int STATUS_CODE_44001 = 44001; // - 사용자는 존재하지만 EASY ID가 없습니다.
        public static final int STATUS_CODE_44002 = 44002; // - 할당할 수 있는 EASY ID가 없습니다.
        public static final int STATUS_CODE_44003 = 44003; // - 이 EASY ID는 이미 사용할 수 없습니다.
        public static final int STATUS_CODE_44004 = 44004; // - EASY ID 발행 개수가 초과하였습니다.

        /**
         * The message for 45001 has {{...}} placeholders that the server fills in.
         */
        public static final int STATUS_CODE_45001 = 45001; // - 요청자가 이 API를 실행할 권한이 없습니다. {{세부 작업명}} ({{서비스명}})
        public static final int STATUS_CODE_45002 = 45002; // - 사용자 서비스 이용 약관에 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45003 = 45003; // - 개인정보 수집 및 이용에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45004 = 45004; // - 개인 정보의 3자 정보제공에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45005 = 45005; // - 마케팅 및 광고활용에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45006 = 45006; // - 이메일 발송에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45007 = 45007; // - SMS 발송에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45008 = 45008; // - Push 알림에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45009 = 45009; // - 주소 정보제공 및 배송지 사용에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45010 = 45010; // - 금융 정보의 전자적 이용에 관한 동의를 하지 않은 사용자 입니다.
        public static final int STATUS_CODE_45015 = 45015; // - 기존 비밀번호 불일치 입니다
        public static final int STATUS_CODE_45016 = 45016; // - 새로운 비밀번호가 유효하지 않습니다
        public static final int STATUS_CODE_45017 = 45017; // - 해당 동의 아이템을 찾을 수 없습니다.
        public static final int STATUS_CODE_45018 = 45018; // - 약관 동의 샘플 데이터가 존재하지 않습니다

        public static final int STATUS_CODE_46001 = 46001; // - 사업자 도메인이 잘못되었습니다.
        public static final int STATUS_CODE_46002 = 46002; // - 사업자 연동 정보가 이미 존재합니다.
        public static final int STATUS_CODE_46003 = 46003; // - 사용자의 사업자 연동 정보가 누락되었습니다.
        public static final int STATUS_CODE_46004 = 46004; // - CLIENT ID, CLIENT SECRET, REDIRECT URI, CLIENT NAME가 유효하지 않습니다

        public static final int STATUS_CODE_47001 = 47001; // - 로그인 할 수 없는 상태입니다.

        public static final int STATUS_CODE_48001 = 48001; // - 기존 이메일주소와 다른 이메일주소를 입력해 주세요.

        public static final int STATUS_CODE_50001 = 50001; // - 서버 오류가 발생하였습니다. 문제가 지속적으로 발생할 경우 서비스 센터에 문의하시기 바랍니다.

        public static final int STATUS_CODE_61450 = 61450; // - 서버가 요청을 이해하지 못했습니다. 잘못된 요청값 입니다.
        public static final int STATUS_CODE_61451 = 61451; // - 서버가 요청을 이해하지 못했습니다. 요청값의 제한을 초과 하였습니다.
        public static final int STATUS_CODE_61452 = 61452; // - 서버가 요청을 이해하지 못했습니다. 요청값의 최소 제한을 미달하였습니다.
        public static final int STATUS_CODE_61453 = 61453; // - 서버가 요청을 이해하지 못했습니다. 입력된 요청값과 서버의 요청값이 맞지 않습니다.
        public static final int STATUS_CODE_61454 = 61454; // - 서버가 요청을 이해하지 못했습니다. 구성된 서비스의 구성이 잘못되었습니다.
        public static final int STATUS_CODE_61455 = 61455; // - 서버가 요청을 이해하지 못했습니다. 이 요청을 위한 서비스의 필수 변수가 설정되지 않았습니다.
        public static final int STATUS_CODE_61456 = 61456; // - 서버가 요청을 이해하지 못했습니다. API 요청에 필요한 필수 정보가 없습니다.
        public static final int STATUS_CODE_61457 = 61457; // - 서버가 요청을 이해하지 못했습니다. API 요청에 필요한 필수 요청의 타입이 잘못되었습니다.

        public static final int STATUS_CODE_61500 = 61500; // - 구성된 Hazelcast 멀티캐스트를 찾을 수 없습니다.
        public static final int STATUS_CODE_61501 = 61501; // - 클러스터 멤버와 직렬화가 맞지 않습니다.
    }

    /**
     * Form keys and response keys for the signup-with-email request. The password key is "passwd",
     * not "password".
     */
    class SignupWithEmail{
        public static final String PARAM_EMAIL = "email";
        public static final String PARAM_PASSWORD = "passwd";
        public static final String PARAM_FIRSTNAME = "first_name";
        public static final String PARAM_LASTNAME = "last_name";
        public static final String PARAM_BIRTHDAY = "birthday";
        public static final String PARAM_GENDER = "gender";
        public static final String PARAM_COUNTRY_CODE = "country_code";
        public static final String PARAM_LANG_CODE = "lang_code";
        public static final String PARAM_AGREE_TERMS = "agree_terms_of_use";
        public static final String PARAM_AGREE_PRIVATE_POLICY = "agree_privacy_policy";

        /**
         * These JSON_KEY_ envelope keys (service, function, msg, status, body) are repeated in
         * each request class with the same values. Changing one copy leaves the others unchanged.
         */
        public static final String JSON_KEY_SERVICE = "service";
        public static final String JSON_KEY_FUNCTION = "function";
        public static final String JSON_KEY_MSG = "msg";
        public static final String JSON_KEY_STATUS = "status";
        public static final String JSON_KEY_BODY = "body";
        public static final String JSON_KEY_DRATAVO_ID = "dratavo_id";
    }

    class DeviceInit{
        /**
         * This device endpoint is a full address on its own, outside URL_BASE, so it does not
         * follow changes to the base.
         */
        public static final String URL_DEVICE = "https://api.service.example/CASP/DermobellaSkin/device/add";
        public static final String PARAM_EMAIL = "user_email";
        public static final String PARAM_SERIAL_NUMBER = "serial_no";
        public static final String PARAM_OPTIC_NUMBER = "optic_no";

        public static final String JSON_KEY_SERVICE = "service";
        public static final String JSON_KEY_FUNCTION = "function";
        public static final String JSON_KEY_MSG = "msg";
        public static final String JSON_KEY_STATUS = "status";
        public static final String JSON_KEY_BODY = "body";
    }

    /**
     * Parameters and response keys for email login. The login identifier is sent as "user_id".
     */
    class LoginWithEmail{
        public static final String PARAM_USER_ID= "user_id";
        public static final String PARAM_PASSWORD = "passwd";
        public static final String PARAM_DEVICE_ID= "device_id";
        public static final String PARAM_DEVICE_MODEL_NAME= "device_model_name";
        public static final String PARAM_OS="os";
        public static final String PARAM_OS_VERSION="os_version";

        public static final String PARAM_APP_TYPE= "app_type";
        public static final String PARAM_APP_CATEGORY= "app_category";
        public static final String PARAM_APP_VERSION= "app_version";

        /**
         * Sent as app_type. The value 1 marks an Android client.
         */
        public static final int CONST_APP_TYPE = 1; // Android
        /**
         * Values for app_category, one per app. The server depends on these exact numbers, so they
         * must not be renumbered.
         */
        public static final int CONST_APP_CATEGORY_DERMOBELLA_SKIN = 1;
        public static final int CONST_APP_CATEGORY_DERMOBELLA_HAIR = 2;
        public static final int CONST_APP_CATEGORY_DERMOPICO_SKIN = 3;
        public static final int CONST_APP_CATEGORY_DERMOPICO_HAIR = 4;
        public static final int CONST_APP_CATEGORY_MYSKIN = 5;
        public static final int CONST_APP_CATEGORY_SELFIE = 6;

        public static final String JSON_KEY_SERVICE = "service";
        public static final String JSON_KEY_FUNCTION = "function";
        public static final String JSON_KEY_MSG = "msg";
        public static final String JSON_KEY_STATUS = "status";
        public static final String JSON_KEY_BODY = "body";
        public static final String JSON_KEY_DRATAVO_ID = "dratavo_id";
        public static final String JSON_KEY_LATEST_APP_INFO = "latest_app_info";
        public static final String JSON_KEY_APP_VERSION = "app_version";
        public static final String JSON_KEY_TYPE = "type";
        public static final String JSON_KEY_VERSION = "version";
        public static final String JSON_KEY_CONTENT = "content";
        public static final String JSON_KEY_LINK_URL = "link_url";
        /**
         * The name reads NITICE, but it maps to the key "notice_seq". Notice.JSON_KEY_NOTICE_SEQ
         * holds the same value.
         */
        public static final String JSON_KEY_NITICE_SEQ = "notice_seq";
        public static final String JSON_KEY_TITLE = "title";
        public static final String JSON_KEY_REPEAT_TYPE = "repeat_type";
        public static final String JSON_KEY_END_DATE = "end_date";
        public static final String JSON_KEY_NEXT_REPEAT_NOTICE_DATE = "next_repeat_notice_date";
        public static final String JSON_KEY_LICENSE_TYPE = "license_type";
        public static final String JSON_KEY_NOTICES = "notices";
        public static final String JSON_KEY_PROFILE = "profile";
        /**
         * The key of the MQTT connection block in the login response, and the field names inside
         * it.
         */
        public static final String JSON_KEY_MQTT= "mqtt";
        public static final String JSON_KEY_USER_NAME= "user_name";
        public static final String JSON_KEY_USER_PASSWORD = "user_passwd";
        public static final String JSON_KEY_BROKER_PORT = "broker_port";
        public static final String JSON_KEY_BROKER_IP = "broker_ip";
        public static final String JSON_KEY_CLIENT_ID = "client_id";

    }

    class GetUserProfile{
        public static final String PARAM_DRATAVO_ID = "dratavo_id";

        public static final String JSON_KEY_SERVICE = "service";
        public static final String JSON_KEY_FUNCTION = "function";
        public static final String JSON_KEY_MSG = "msg";
        public static final String JSON_KEY_STATUS = "status";
        public static final String JSON_KEY_BODY = "body";
        public static final String JSON_KEY_FIRSTNAME = "first_name";
        public static final String JSON_KEY_LASTNAME = "last_name";
        public static final String JSON_KEY_BIRTHDAY = "birthday";
        public static final String JSON_KEY_GENDER = "gender";
        public static final String JSON_KEY_COUNTRY_CODE = "country_code";
        public static final String JSON_KEY_LANG_CODE = "lang_code";
        public static final String JSON_KEY_EMAIL = "email";
        public static final String JSON_KEY_USER_ID = "user_id";
        public static final String JSON_KEY_DRATAVO_ID = "dratavo_id";
        public static final String JSON_KEY_REGISTER_DATE = "regist_date";
        public static final String JSON_KEY_SEQ = "seq";
    }

    class UpdateUserProfile{
        public static final String PARAM_DRATAVO_ID = "dratavo_id";
        public static final String PARAM_FIRSTNAME = "first_name";
        public static final String PARAM_LASTNAME = "last_name";
        public static final String PARAM_EMAIL = "email";
        public static final String PARAM_BIRTHDAY = "birthday";
        public static final String PARAM_GENDER = "gender";
        public static final String PARAM_COUNTRY_CODE = "country_code";
        public static final String PARAM_LANG_CODE = "lang_code";

        public static final String JSON_KEY_SERVICE = "service";
        public static final String JSON_KEY_FUNCTION = "function";
        public static final String JSON_KEY_MSG = "msg";
        public static final String JSON_KEY_STATUS = "status";
        public static final String JSON_KEY_BODY = "body";
        /**
         * Spelled CHOWISID here, unlike the other classes, but it maps to the same "dratavo_id"
         * key.
         */
        public static final String JSON_KEY_CHOWISID = "dratavo_id";
        public static final String JSON_KEY_FIRSTNAME = "first_name";
        public static final String JSON_KEY_LASTNAME = "last_name";
        public static final String JSON_KEY_EMAIL = "email";
        public static final String JSON_KEY_BIRTHDAY = "birthday";
        public static final String JSON_KEY_GENDER = "gender";
        public static final String JSON_KEY_COUNTRY_CODE = "country_code";
        public static final String JSON_KEY_LANG_CODE = "lang_code";
    }

    /**
     * Change password is sent with dratavo_id plus the old and new passwords. The server answers
     * 45015 when the old one does not match and 45016 when the new one is invalid.
     */
    class ChangePassword{
        public static final String PARAM_DRATAVO_ID = "dratavo_id";
        public static final String PARAM_ORIGINAL_PW = "original_pw";
        public static final String PARAM_NEW_PW = "new_pw";

        public static final String JSON_KEY_MSG = "msg";
        public static final String JSON_KEY_STATUS = "status";
    }

    class ResetPassword{
        public static final String PARAM_EMAIL = "email";

        public static final String JSON_KEY_MSG = "msg";
        public static final String JSON_KEY_STATUS = "status";
    }

    /**
     * Keys for a single notice object in the login response's "notices" list. They mirror the
     * notice keys in LoginWithEmail.
     */
    class Notice{
        public static final String JSON_KEY_TYPE = "type";
        public static final String JSON_KEY_APP_VERSION = "app_version";
        public static final String JSON_KEY_CONTENT = "content";
        public static final String JSON_KEY_LINK_URL = "link_url";
        public static final String JSON_KEY_NOTICE_SEQ = "notice_seq";
        public static final String JSON_KEY_TITLE = "title";
        public static final String JSON_KEY_REPEAT_TYPE = "repeat_type";
        public static final String JSON_KEY_END_DATE = "end_date";
        public static final String JSON_KEY_NEXT_REPEAT_DATE = "next_repeat_notice_date";
    }
}
