/*
 * Builds one greenDAO session over an open SQLite database and holds one DAO for each of 37 entity
 * tables. The constructor runs in three fixed phases: it copies each shared DaoConfig from the
 * supplied map and gives the copy an identity scope, builds each DAO from its copy with this
 * session as owner, and registers each DAO under its entity class. Registration is what lets the
 * base session's generic entity methods, such as insert, update, delete and load, find the right
 * DAO from an entity's class. Callers mostly use the typed getters, which return the DAOs built
 * once in the constructor.
 */
package com.talnodex.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.CommentDraft;
import com.talnodex.db.entity.CommodityModelEntity;
import com.talnodex.db.entity.ContactRecord;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.db.entity.CustomerInfo;
import com.talnodex.db.entity.DBApplyNotice;
import com.talnodex.db.entity.DBEmpDel;
import com.talnodex.db.entity.DBMessageDuang;
import com.talnodex.db.entity.DataRecords;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.DuangReply;
import com.talnodex.db.entity.DuangSendHistory;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.EmojiEntity;
import com.talnodex.db.entity.EmojiVersion;
import com.talnodex.db.entity.EmpDetailInfo;
import com.talnodex.db.entity.EmpLocationGroupInfo;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.db.entity.GroupNoticeEntity;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.db.entity.InviteHistory;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.db.entity.NewBean;
import com.talnodex.db.entity.Notice;
import com.talnodex.db.entity.PhoneRecognize;
import com.talnodex.db.entity.Project;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.ScheduleEntity2;
import com.talnodex.db.entity.ScheduleRecord;
import com.talnodex.db.entity.ScheduleTask;
import com.talnodex.db.entity.ScheduleTaskRecord;
import com.talnodex.db.entity.TemplateContact;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.db.entity.TemplateEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class TalnodexDaoSession extends AbstractDaoSession {

    /**
     * Each config field belongs to exactly one DAO field with the same prefix below. It is this
     * session's own copy of the shared template config, so the identity scope set on it is not
     * seen by other sessions built from the same map.
     */
    private final DaoConfig employeeConfig;
    private final DaoConfig departmentConfig;
    private final DaoConfig newBeanConfig;
    private final DaoConfig duangConfig;
    private final DaoConfig duangSendHistoryConfig;
    private final DaoConfig duangReplyConfig;
    private final DaoConfig customerContactsConfig;
    private final DaoConfig customerContactsPzConfig;
    private final DaoConfig phoneContactConfig;
    private final DaoConfig projectConfig;
    private final DaoConfig noticeConfig;
    private final DaoConfig productTbConfig;
    private final DaoConfig dataRecordsConfig;
    private final DaoConfig imGroupNoticeConfig;
    private final DaoConfig emojiEntityConfig;
    private final DaoConfig emojiVersionConfig;
    private final DaoConfig dbApplyNoticeConfig;
    private final DaoConfig dbEmpDelConfig;
    private final DaoConfig dbMessageDuangConfig;
    private final DaoConfig planSubScheduleEntityConfig;
    private final DaoConfig planSelfScheduleEntityConfig;
    private final DaoConfig execSubScheduleEntityConfig;
    private final DaoConfig execSelfScheduleEntityConfig;
    private final DaoConfig templateConfig;
    private final DaoConfig templateDetailConfig;
    private final DaoConfig scheduleDraftConfig;
    private final DaoConfig inviteHistoryConfig;
    private final DaoConfig cardConfig;
    private final DaoConfig templateContactConfig;
    private final DaoConfig commentConfig;
    private final DaoConfig commentDraftConfig;
    private final DaoConfig electricalFenseConfig;
    private final DaoConfig empLocationGroupInfoConfig;
    private final DaoConfig empDetailInfoConfig;
    private final DaoConfig customerFollowConfig;
    private final DaoConfig commodityModelEntityConfig;
    private final DaoConfig phoneRecognizeConfig;

    /**
     * Each DAO is created once per session and stays fixed because the field is final. Two
     * sessions built from the same map therefore hold separate DAO objects with separate entity
     * caches, and an entity loaded through one session is not the same instance as one loaded
     * through another.
     */
    private final EmployeeDao employeeDao;
    private final DepartmentDao departmentDao;
    private final NewBeanDao newBeanDao;
    private final DuangDao duangDao;
    private final DuangSendHistoryDao duangSendHistoryDao;
    private final DuangReplyDao duangReplyDao;
    private final CustomerContactsDao customerContactsDao;
    private final CustomerContactsPzDao customerContactsPzDao;
    private final PhoneContactDao phoneContactDao;
    private final ProjectDao projectDao;
    private final NoticeDao noticeDao;
    private final ProductTbDao productTbDao;
    private final DataRecordsDao dataRecordsDao;
    private final IMGroupNoticeDao imGroupNoticeDao;
    private final EmojiEntityDao emojiEntityDao;
    private final EmojiVersionDao emojiVersionDao;
    private final DBApplyNoticeDao dbApplyNoticeDao;
    private final DBEmpDelDao dbEmpDelDao;
    private final DBMessageDuangDao dbMessageDuangDao;
    private final PlanSubScheduleEntityDao planSubScheduleEntityDao;
    private final PlanSelfScheduleEntityDao planSelfScheduleEntityDao;
    private final ExecSubScheduleEntityDao execSubScheduleEntityDao;
    private final ExecSelfScheduleEntityDao execSelfScheduleEntityDao;
    private final TemplateDao templateDao;
    private final TemplateDetailDao templateDetailDao;
    private final ScheduleDraftDao scheduleDraftDao;
    private final InviteHistoryDao inviteHistoryDao;
    private final CardDao cardDao;
    private final TemplateContactDao templateContactDao;
    private final CommentDao commentDao;
    private final CommentDraftDao commentDraftDao;
    private final ElectricalFenseDao electricalFenseDao;
    private final EmpLocationGroupInfoDao empLocationGroupInfoDao;
    private final EmpDetailInfoDao empDetailInfoDao;
    private final CustomerFollowDao customerFollowDao;
    private final CommodityModelEntityDao commodityModelEntityDao;
    private final PhoneRecognizeDao phoneRecognizeDao;

    /**
     * The map must hold a config for every DAO class named below. A missing key makes get return
     * null, and the chained clone call then throws NullPointerException before any DAO exists. The
     * type chooses the identity scope for every table at once, so a session either caches entities
     * by key in all tables or in none.
     */
    public TalnodexDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Hands the database to the base session, which keeps it for session-level work such as
        // running a block inside a transaction. Every DAO built below reads and writes through
        // that same connection.
        super(db);

        // The clone comes before initIdentityScope so that the scope is set only on this session's
        // copy; calling it on the map's config directly would change the template that every later
        // session clones. Each of the 37 blocks below repeats this same two-step pattern for one
        // DAO class.
        employeeConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeConfig.initIdentityScope(type);

        departmentConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentConfig.initIdentityScope(type);

        newBeanConfig = daoConfigMap.get(NewBeanDao.class).clone();
        newBeanConfig.initIdentityScope(type);

        duangConfig = daoConfigMap.get(DuangDao.class).clone();
        duangConfig.initIdentityScope(type);

        duangSendHistoryConfig = daoConfigMap.get(DuangSendHistoryDao.class).clone();
        duangSendHistoryConfig.initIdentityScope(type);

        duangReplyConfig = daoConfigMap.get(DuangReplyDao.class).clone();
        duangReplyConfig.initIdentityScope(type);

        customerContactsConfig = daoConfigMap.get(CustomerContactsDao.class).clone();
        customerContactsConfig.initIdentityScope(type);

        customerContactsPzConfig = daoConfigMap.get(CustomerContactsPzDao.class).clone();
        customerContactsPzConfig.initIdentityScope(type);

        phoneContactConfig = daoConfigMap.get(PhoneContactDao.class).clone();
        phoneContactConfig.initIdentityScope(type);

        projectConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectConfig.initIdentityScope(type);

        noticeConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeConfig.initIdentityScope(type);

        productTbConfig = daoConfigMap.get(ProductTbDao.class).clone();
        productTbConfig.initIdentityScope(type);

        dataRecordsConfig = daoConfigMap.get(DataRecordsDao.class).clone();
        dataRecordsConfig.initIdentityScope(type);

        imGroupNoticeConfig = daoConfigMap.get(IMGroupNoticeDao.class).clone();
        imGroupNoticeConfig.initIdentityScope(type);

        emojiEntityConfig = daoConfigMap.get(EmojiEntityDao.class).clone();
        emojiEntityConfig.initIdentityScope(type);

        emojiVersionConfig = daoConfigMap.get(EmojiVersionDao.class).clone();
        emojiVersionConfig.initIdentityScope(type);

        dbApplyNoticeConfig = daoConfigMap.get(DBApplyNoticeDao.class).clone();
        dbApplyNoticeConfig.initIdentityScope(type);

        dbEmpDelConfig = daoConfigMap.get(DBEmpDelDao.class).clone();
        dbEmpDelConfig.initIdentityScope(type);

        dbMessageDuangConfig = daoConfigMap.get(DBMessageDuangDao.class).clone();
        dbMessageDuangConfig.initIdentityScope(type);

        planSubScheduleEntityConfig = daoConfigMap.get(PlanSubScheduleEntityDao.class).clone();
        planSubScheduleEntityConfig.initIdentityScope(type);

        planSelfScheduleEntityConfig = daoConfigMap.get(PlanSelfScheduleEntityDao.class).clone();
        planSelfScheduleEntityConfig.initIdentityScope(type);

        execSubScheduleEntityConfig = daoConfigMap.get(ExecSubScheduleEntityDao.class).clone();
        execSubScheduleEntityConfig.initIdentityScope(type);

        execSelfScheduleEntityConfig = daoConfigMap.get(ExecSelfScheduleEntityDao.class).clone();
        execSelfScheduleEntityConfig.initIdentityScope(type);

        templateConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateConfig.initIdentityScope(type);

        templateDetailConfig = daoConfigMap.get(TemplateDetailDao.class).clone();
        templateDetailConfig.initIdentityScope(type);

        scheduleDraftConfig = daoConfigMap.get(ScheduleDraftDao.class).clone();
        scheduleDraftConfig.initIdentityScope(type);

        inviteHistoryConfig = daoConfigMap.get(InviteHistoryDao.class).clone();
        inviteHistoryConfig.initIdentityScope(type);

        cardConfig = daoConfigMap.get(CardDao.class).clone();
        cardConfig.initIdentityScope(type);

        templateContactConfig = daoConfigMap.get(TemplateContactDao.class).clone();
        templateContactConfig.initIdentityScope(type);

        commentConfig = daoConfigMap.get(CommentDao.class).clone();
        commentConfig.initIdentityScope(type);

        commentDraftConfig = daoConfigMap.get(CommentDraftDao.class).clone();
        commentDraftConfig.initIdentityScope(type);

        electricalFenseConfig = daoConfigMap.get(ElectricalFenseDao.class).clone();
        electricalFenseConfig.initIdentityScope(type);

        empLocationGroupInfoConfig = daoConfigMap.get(EmpLocationGroupInfoDao.class).clone();
        empLocationGroupInfoConfig.initIdentityScope(type);

        empDetailInfoConfig = daoConfigMap.get(EmpDetailInfoDao.class).clone();
        empDetailInfoConfig.initIdentityScope(type);

        customerFollowConfig = daoConfigMap.get(CustomerFollowDao.class).clone();
        customerFollowConfig.initIdentityScope(type);

        commodityModelEntityConfig = daoConfigMap.get(CommodityModelEntityDao.class).clone();
        commodityModelEntityConfig.initIdentityScope(type);

        // This is the last config copied. All 37 configs must be ready before the DAO constructors
        // run, because each DAO takes its config as a constructor argument and works from it from
        // then on.
        phoneRecognizeConfig = daoConfigMap.get(PhoneRecognizeDao.class).clone();
        phoneRecognizeConfig.initIdentityScope(type);

        // Each DAO gets its prepared config and a reference back to this session. The order among
        // these lines has no effect on the result, since no DAO here reads another while being
        // built. A DAO added later needs a config block above, a line here, a registration below
        // and usually a getter.
        employeeDao = new EmployeeDao(employeeConfig, this);
        departmentDao = new DepartmentDao(departmentConfig, this);
        newBeanDao = new NewBeanDao(newBeanConfig, this);
        duangDao = new DuangDao(duangConfig, this);
        duangSendHistoryDao = new DuangSendHistoryDao(duangSendHistoryConfig, this);
        duangReplyDao = new DuangReplyDao(duangReplyConfig, this);
        customerContactsDao = new CustomerContactsDao(customerContactsConfig, this);
        customerContactsPzDao = new CustomerContactsPzDao(customerContactsPzConfig, this);
        phoneContactDao = new PhoneContactDao(phoneContactConfig, this);
        projectDao = new ProjectDao(projectConfig, this);
        noticeDao = new NoticeDao(noticeConfig, this);
        productTbDao = new ProductTbDao(productTbConfig, this);
        dataRecordsDao = new DataRecordsDao(dataRecordsConfig, this);
        imGroupNoticeDao = new IMGroupNoticeDao(imGroupNoticeConfig, this);
        emojiEntityDao = new EmojiEntityDao(emojiEntityConfig, this);
        emojiVersionDao = new EmojiVersionDao(emojiVersionConfig, this);
        dbApplyNoticeDao = new DBApplyNoticeDao(dbApplyNoticeConfig, this);
        dbEmpDelDao = new DBEmpDelDao(dbEmpDelConfig, this);
        dbMessageDuangDao = new DBMessageDuangDao(dbMessageDuangConfig, this);
        planSubScheduleEntityDao = new PlanSubScheduleEntityDao(planSubScheduleEntityConfig, this);
        planSelfScheduleEntityDao = new PlanSelfScheduleEntityDao(planSelfScheduleEntityConfig, this);
        execSubScheduleEntityDao = new ExecSubScheduleEntityDao(execSubScheduleEntityConfig, this);
        execSelfScheduleEntityDao = new ExecSelfScheduleEntityDao(execSelfScheduleEntityConfig, this);
        templateDao = new TemplateDao(templateConfig, this);
        templateDetailDao = new TemplateDetailDao(templateDetailConfig, this);
        scheduleDraftDao = new ScheduleDraftDao(scheduleDraftConfig, this);
        inviteHistoryDao = new InviteHistoryDao(inviteHistoryConfig, this);
        cardDao = new CardDao(cardConfig, this);
        templateContactDao = new TemplateContactDao(templateContactConfig, this);
        commentDao = new CommentDao(commentConfig, this);
        commentDraftDao = new CommentDraftDao(commentDraftConfig, this);
        electricalFenseDao = new ElectricalFenseDao(electricalFenseConfig, this);
        empLocationGroupInfoDao = new EmpLocationGroupInfoDao(empLocationGroupInfoConfig, this);
        empDetailInfoDao = new EmpDetailInfoDao(empDetailInfoConfig, this);
        customerFollowDao = new CustomerFollowDao(customerFollowConfig, this);
        commodityModelEntityDao = new CommodityModelEntityDao(commodityModelEntityConfig, this);
        phoneRecognizeDao = new PhoneRecognizeDao(phoneRecognizeConfig, this);

        // registerDao maps an entity class to the DAO that stores it, and the base session looks
        // up this mapping for every generic call that is passed a bare entity. An entity class
        // left unregistered can still be used through its typed DAO but not through the session's
        // generic methods. Several entity names differ from their DAO names, so the pairs below
        // are the only record of which table stores which class.
        registerDao(Employee.class, employeeDao);
        registerDao(Department.class, departmentDao);
        registerDao(NewBean.class, newBeanDao);
        registerDao(Duang.class, duangDao);
        registerDao(DuangSendHistory.class, duangSendHistoryDao);
        registerDao(DuangReply.class, duangReplyDao);
        registerDao(CustomerContact2.class, customerContactsDao);
        // ContactRecord goes to customerContactsPzDao, which getCustomerContactsPzDao also
        // returns. A ContactRecord passed to the session's generic insert is therefore written
        // through that DAO.
        registerDao(ContactRecord.class, customerContactsPzDao);
        registerDao(InviteContact.class, phoneContactDao);
        registerDao(Project.class, projectDao);
        registerDao(Notice.class, noticeDao);
        registerDao(ProductEntity.class, productTbDao);
        registerDao(DataRecords.class, dataRecordsDao);
        registerDao(GroupNoticeEntity.class, imGroupNoticeDao);
        registerDao(EmojiEntity.class, emojiEntityDao);
        registerDao(EmojiVersion.class, emojiVersionDao);
        registerDao(DBApplyNotice.class, dbApplyNoticeDao);
        registerDao(DBEmpDel.class, dbEmpDelDao);
        registerDao(DBMessageDuang.class, dbMessageDuangDao);
        // The four schedule entities are split across four DAOs. ScheduleRecord uses the plan-sub
        // DAO, ScheduleEntity2 the plan-self DAO, ScheduleTaskRecord the exec-sub DAO and
        // ScheduleTask the exec-self DAO. A change to any of these entity classes must be matched
        // in the DAO paired with it here.
        registerDao(ScheduleRecord.class, planSubScheduleEntityDao);
        registerDao(ScheduleEntity2.class, planSelfScheduleEntityDao);
        registerDao(ScheduleTaskRecord.class, execSubScheduleEntityDao);
        registerDao(ScheduleTask.class, execSelfScheduleEntityDao);
        registerDao(TemplateEntity.class, templateDao);
        registerDao(TemplateDetail.class, templateDetailDao);
        registerDao(ScheduleDraft.class, scheduleDraftDao);
        registerDao(InviteHistory.class, inviteHistoryDao);
        // MessageEntity is stored by cardDao, so getCardDao is the typed way to query stored
        // MessageEntity rows.
        registerDao(MessageEntity.class, cardDao);
        registerDao(TemplateContact.class, templateContactDao);
        registerDao(CommentEntity.class, commentDao);
        registerDao(CommentDraft.class, commentDraftDao);
        // GeoFence rows go through electricalFenseDao, which getElectricalFenseDao returns.
        registerDao(GeoFence.class, electricalFenseDao);
        registerDao(EmpLocationGroupInfo.class, empLocationGroupInfoDao);
        registerDao(EmpDetailInfo.class, empDetailInfoDao);
        // CustomerInfo is stored by customerFollowDao, which getCustomerFollowDao returns.
        registerDao(CustomerInfo.class, customerFollowDao);
        registerDao(CommodityModelEntity.class, commodityModelEntityDao);
        // PhoneRecognize is the last of the 37 registrations, one for each DAO built above, so
        // each DAO in this session is reachable by its entity class.
        registerDao(PhoneRecognize.class, phoneRecognizeDao);
    }

    /**
     * Each getter returns the one DAO built in the constructor and never creates a new one.
     * Repeated calls on the same session give the same object, and the identity scope it carries.
     */
    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public DuangDao getDuangDao() {
        return duangDao;
    }

    public DuangSendHistoryDao getDuangSendHistoryDao() {
        return duangSendHistoryDao;
    }

    public DuangReplyDao getDuangReplyDao() {
        return duangReplyDao;
    }

    public CustomerContactsPzDao getCustomerContactsPzDao() {
        return customerContactsPzDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public ProductTbDao getProductTbDao() {
        return productTbDao;
    }

    public DataRecordsDao getDataRecordsDao() {
        return dataRecordsDao;
    }

    /**
     * The getter name capitalises only the first letter of the field, so it is getImGroupNoticeDao
     * and not getIMGroupNoticeDao. It returns the DAO that stores GroupNoticeEntity.
     */
    public IMGroupNoticeDao getImGroupNoticeDao() {
        return imGroupNoticeDao;
    }

    public EmojiEntityDao getEmojiEntityDao() {
        return emojiEntityDao;
    }

    public EmojiVersionDao getEmojiVersionDao() {
        return emojiVersionDao;
    }

    public DBApplyNoticeDao getDbApplyNoticeDao() {
        return dbApplyNoticeDao;
    }

    public DBEmpDelDao getDbEmpDelDao() {
        return dbEmpDelDao;
    }

    public DBMessageDuangDao getDbMessageDuangDao() {
        return dbMessageDuangDao;
    }

    /**
     * Returns the DAO for ScheduleRecord. Its sibling getters below return the DAOs for
     * ScheduleEntity2, ScheduleTaskRecord and ScheduleTask, in the same order as their
     * registrations.
     */
    public PlanSubScheduleEntityDao getPlanSubScheduleEntityDao() {
        return planSubScheduleEntityDao;
    }

    public PlanSelfScheduleEntityDao getPlanSelfScheduleEntityDao() {
        return planSelfScheduleEntityDao;
    }

    public ExecSubScheduleEntityDao getExecSubScheduleEntityDao() {
        return execSubScheduleEntityDao;
    }

    public ExecSelfScheduleEntityDao getExecSelfScheduleEntityDao() {
        return execSelfScheduleEntityDao;
    }

    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public TemplateDetailDao getTemplateDetailDao() {
        return templateDetailDao;
    }

    public ScheduleDraftDao getScheduleDraftDao() {
        return scheduleDraftDao;
    }

    public InviteHistoryDao getInviteHistoryDao() {
        return inviteHistoryDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public CommentDraftDao getCommentDraftDao() {
        return commentDraftDao;
    }

    public ElectricalFenseDao getElectricalFenseDao() {
        return electricalFenseDao;
    }

    public EmpLocationGroupInfoDao getEmpLocationGroupInfoDao() {
        return empLocationGroupInfoDao;
    }

    public EmpDetailInfoDao getEmpDetailInfoDao() {
        return empDetailInfoDao;
    }

    public CustomerFollowDao getCustomerFollowDao() {
        return customerFollowDao;
    }

    public CommodityModelEntityDao getCommodityModelEntityDao() {
        return commodityModelEntityDao;
    }

    /**
     * Returns the DAO for PhoneRecognize. It has the same per-session lifetime and caching as
     * every other DAO field in this class.
     */
    public PhoneRecognizeDao getPhoneRecognizeDao() {
        return phoneRecognizeDao;
    }
}
