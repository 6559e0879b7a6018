-- 工作流引擎所用的表与序列 (PostgreSQL)

CREATE SEQUENCE IF NOT EXISTS UNITIME_WORKFLOW_FUNCTIONS_S;
CREATE SEQUENCE IF NOT EXISTS UNITIME_WORKFLOW_STATUS_S;
CREATE SEQUENCE IF NOT EXISTS UT_REVIEW_INSTANCE_S;
CREATE SEQUENCE IF NOT EXISTS UNITIME_REVIEW_OPINION_S;
CREATE SEQUENCE IF NOT EXISTS UNITIME_INSTRUCTOR_S;
CREATE SEQUENCE IF NOT EXISTS UNITIME_STUDENT_S;
CREATE SEQUENCE IF NOT EXISTS UT_ATTACHMENT_S;
CREATE SEQUENCE IF NOT EXISTS UT_CACHE_UPDATE_MSG_S;

-- 工作流功能
CREATE TABLE IF NOT EXISTS UNITIME_WORKFLOW_FUNCTIONS (
    UNIQUEID      bigint PRIMARY KEY,
    NAME          varchar(200),
    DESCRIPTION   varchar(500),
    NM_SPACE      varchar(100),
    OBJ_ID        varchar(100),
    VER_NBR       numeric,
    STAGES        varchar(500),
    SERIES_ID     varchar(100),
    DEPARTMENT_ID bigint
);

-- 工作流状态
CREATE TABLE IF NOT EXISTS UNITIME_WORKFLOW_STATUS (
    UNIQUEID             bigint PRIMARY KEY,
    WORKFLOW_STATUS      varchar(200),
    W_ORDER              integer,
    WORKFLOW_FUNCTION_ID bigint,
    VER_NBR              integer,
    OBJ_ID               varchar(100),
    STATUS_FLAG          varchar(100),
    STAGE                varchar(100)
);

-- 角色可做的状态流转：STATUS_ID_1 -> STATUS_ID_2
CREATE TABLE IF NOT EXISTS UNITIME_WORKFLOW_STATUS_R (
    UNIQUEID         bigint PRIMARY KEY,
    ROLE_FUNCTION_ID bigint,
    STATUS_ID_1      bigint,
    STATUS_ID_2      text
);

-- 角色与工作流功能
CREATE TABLE IF NOT EXISTS UNITIME_WORKFLOW_ROLE_FUNCTION (
    UNIQUEID             bigint PRIMARY KEY,
    ROLE_ID              bigint,
    WORKFLOW_FUNCTION_ID bigint
);

-- 角色
CREATE TABLE IF NOT EXISTS KRIM_ROLE_T (
    ROLE_ID   bigint PRIMARY KEY,
    ROLE_NM   varchar(200),
    ROLE_CODE varchar(100)
);

-- 角色成员
CREATE TABLE IF NOT EXISTS KRIM_ROLE_MBR_T (
    ROLE_ID bigint,
    MBR_ID  bigint
);

-- 审核实例
CREATE TABLE IF NOT EXISTS UT_REVIEW_INSTANCE (
    UNIQUEID       bigint PRIMARY KEY,
    NM_SPACE       varchar(100),
    FUNCTION_ID    bigint,
    BUSINESS_ID    bigint,
    STATUS_ID      bigint,
    FUNCTION_NAME  varchar(200),
    CREATE_BY      varchar(100),
    UPDATE_BY      varchar(100),
    CREATED_TIME   timestamp,
    UPDATED_TIME   timestamp,
    PASS_TIME      timestamp,
    SIMPLE_INFO    varchar(1000),
    HANDLE_USER_ID bigint
);

-- 审核意见
CREATE TABLE IF NOT EXISTS UNITIME_REVIEW_OPINION (
    UNIQUEID         bigint PRIMARY KEY,
    ORIGIN_STATUS_ID bigint,
    TARGET_STATUS_ID bigint,
    FUNCTION_ID      bigint,
    OPINION          varchar(2000),
    USER_ID          bigint,
    VER_NBR          integer,
    OBJ_ID           varchar(100),
    REVIEW_TIME      timestamp,
    REVIEW_TARGET_ID bigint,
    HANDLE_USER_ID   bigint
);

-- 工作流事件
CREATE TABLE IF NOT EXISTS UT_WK_EVENT (
    UNIQUEID     bigint PRIMARY KEY,
    EVENT_TYPE   varchar(100),
    TRIGGER_TYPE varchar(100),
    TARGET_VAL   varchar(100)
);

-- 院系
CREATE TABLE IF NOT EXISTS UNITIME_DEPARTMENT (
    UNIQUEID bigint PRIMARY KEY,
    NAME     varchar(200)
);

-- 教师
CREATE TABLE IF NOT EXISTS UNITIME_INSTRUCTOR (
    UNIQUEID                      bigint PRIMARY KEY,
    NAME                          varchar(200),
    DEPARTMENT_ID                 numeric,
    OBJ_ID                        varchar(100),
    VER_NBR                       numeric,
    CODE                          varchar(100),
    GENDER                        varchar(20),
    PHONE_NUMBER                  varchar(50),
    ID_TYPE                       varchar(50),
    ID_NUMBER                     varchar(50),
    POSITION                      varchar(100),
    E_MAIL                        varchar(200),
    SUPERLATIVE_DEGREE            varchar(100),
    SUPERLATIVE_DEGREE_GRANT_DATE timestamp,
    START_WORKING_DATE            timestamp,
    ENTRANCE_SCHOOL_DATE          timestamp,
    SUPERLATIVE_DEGREE_SCHOOL     varchar(200),
    POLITICAL_STATUS              varchar(100),
    BIRTH_DATE                    timestamp,
    CERTIFICATE_TYPE              varchar(100),
    CERTIFICATE_NUMBER            varchar(100),
    OFFICE_PHONE                  varchar(50),
    RETIRE_TIME                   timestamp,
    STATUS                        varchar(50),
    KINGO_CODE                    varchar(100),
    KINGO_DM                      varchar(100),
    RESEARCH_AREA                 varchar(200),
    WORKED_MAJOR                  varchar(200),
    WORKED_TIME                   timestamp,
    TEACHER_FLAG                  varchar(10),
    LECTURER_FLAG                 varchar(10),
    CERTIFICATE                   varchar(200)
);

-- 学生
CREATE TABLE IF NOT EXISTS UNITIME_STUDENT (
    UNIQUEID             bigint PRIMARY KEY,
    NAME                 varchar(200),
    GRADE                varchar(50),
    DEPARTMENT_ID        numeric,
    EMAIL                varchar(200),
    VER_NBR              integer,
    OBJ_ID               varchar(100),
    PROGRAM_ID           numeric,
    PROGRAM2_ID          numeric,
    PROGRAMF_ID          numeric,
    ID_NUMBER            varchar(50),
    AUTH_ID              varchar(100),
    GENDER               varchar(20),
    PHOTO                bytea,
    VIRTUAL              varchar(10),
    ADMINUNIT            varchar(100),
    ID_TYPE              varchar(50),
    ADMISSION            varchar(50),
    CAMPUS_ID            numeric,
    E_MAIL               varchar(200),
    ENROLLED             varchar(10),
    QQ                   varchar(50),
    PHONE                varchar(50),
    EDUCATION_BACKGROUND varchar(100),
    STATUS_ID            varchar(50),
    ATSCHOOL             varchar(10),
    BANK_CARD_NUMBER     varchar(50),
    BANK_NAME            varchar(100),
    FULL_TIME            varchar(10),
    STUDENT_ABROAD       varchar(10),
    POSTGRADUATE_TYPE_ID varchar(50),
    NAME_PY              varchar(200),
    DEGREE               varchar(100),
    BIRTHDAY             timestamp,
    NAME_USED            varchar(200)
);

-- 调课申请
CREATE TABLE IF NOT EXISTS SCHE_CLASS_APPLY (
    UNIQUEID      bigint PRIMARY KEY,
    CLASS_ID      bigint,
    CONTACT_PHONE varchar(50)
);

-- 临时活动申请
CREATE TABLE IF NOT EXISTS SCHE_TEMP_ACTIVITY_APPLY (
    UNIQUEID bigint PRIMARY KEY,
    PHONE    varchar(50)
);

-- 教学班
CREATE TABLE IF NOT EXISTS UNITIME_CLASS (
    UNIQUEID          bigint PRIMARY KEY,
    COURSEOFFERING_ID bigint
);

-- 学生选课
CREATE TABLE IF NOT EXISTS UNITIME_STU_COURSE_SELECTED (
    STUDENT_ID bigint,
    CLASS_ID   bigint
);

-- 开课
CREATE TABLE IF NOT EXISTS UNITIME_COURSE_OFFERING (
    UNIQUEID  bigint PRIMARY KEY,
    COURSE_ID bigint
);

-- 课程
CREATE TABLE IF NOT EXISTS UNITIME_COURSE (
    UNIQUEID bigint PRIMARY KEY,
    NAME     varchar(200)
);

-- 待办任务
CREATE TABLE IF NOT EXISTS UNI_TASK_MANAGE (
    UNIQUEID         bigint PRIMARY KEY,
    TASK_ID          bigint,
    TASK_NAME        varchar(200),
    REVIEWER_ID      bigint,
    REVIEW_STATUS_ID varchar(100),
    DEPARTMENT_ID    bigint,
    ROUTE            varchar(1000),
    HANDLE_USER_ID   bigint,
    NAME_SPACE       varchar(100),
    STATUS           integer,
    CREATE_TIME      timestamp,
    HANDLE_TIME      timestamp
);

-- 数据字典值
CREATE TABLE IF NOT EXISTS DICT_VALUE (
    UNIQUEID  bigint PRIMARY KEY,
    TYPE_CODE varchar(100),
    NAME      varchar(200),
    VALUE     varchar(1000)
);

-- 附件
CREATE TABLE IF NOT EXISTS UT_ATTACHMENT (
    UNIQUEID         bigint PRIMARY KEY,
    AUTHOR_ID        varchar(100),
    CONTAINER_ID     varchar(100),
    CONTAINER_TYPE   varchar(100),
    CONTAINER_OBJ_ID varchar(100),
    FILE_NAME        varchar(500),
    FILE_SIZE        bigint,
    DOWNLOAD_COUNT   bigint,
    UPLOAD_TIME      timestamp,
    NAME_SPACE       varchar(100),
    OBJ_ID           varchar(100)
);

-- 缓存更新消息
CREATE TABLE IF NOT EXISTS UT_CACHE_UPDATE_MSG (
    UNIQUEID      bigint PRIMARY KEY,
    NM_SPACE      varchar(100),
    CACHE_TYPE    varchar(100),
    MSG_PARAMS    text,
    HANDLE_STATUS varchar(50),
    TRY_TIMES     integer,
    CREATE_TIME   timestamp,
    UPDATE_TIME   timestamp,
    OBJ_ID        varchar(100)
);
