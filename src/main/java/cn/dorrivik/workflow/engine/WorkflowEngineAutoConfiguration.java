/*
 * Supplies the engine's default service beans and the property holders they read. Every bean
 * method carries @ConditionalOnMissingBean, so a host that declares its own bean of the same
 * return type replaces the default instead of clashing with it. The class is ordered before
 * Hibernate JPA, JPA repository and MyBatis-Plus auto-configuration, and the four imported
 * property classes become beans bound to their uni.* prefixes. With proxyBeanMethods off, calling
 * one bean method from another would build a second instance, so the only dependency,
 * WorkflowJpaProperties, arrives as a parameter.
 */
package cn.dorrivik.workflow.engine;

import cn.dorrivik.workflow.engine.properties.CustomPrefixProperties;
import cn.dorrivik.workflow.engine.properties.MinioBuckProperties;
import cn.dorrivik.workflow.engine.properties.NameSpaceToBucketName;
import cn.dorrivik.workflow.engine.properties.WorkflowJpaProperties;
import cn.dorrivik.workflow.engine.service.CbWorkflowService;
import cn.dorrivik.workflow.engine.service.CommonReviewService;
import cn.dorrivik.workflow.engine.service.TaskManageService;
import cn.dorrivik.workflow.engine.service.UtAttachmentService;
import cn.dorrivik.workflow.engine.service.WorkflowStatusSelector;
import cn.dorrivik.workflow.engine.service.base.JdbcService;
import cn.dorrivik.workflow.engine.service.base.JpaServiceImpl;
import cn.dorrivik.workflow.engine.service.base.MybatisServiceImpl;
import cn.dorrivik.workflow.engine.service.cache.CacheUpdateService;
import cn.dorrivik.workflow.engine.service.cache.impl.CacheUpdateServiceImpl;
import cn.dorrivik.workflow.engine.service.impl.CbWorkflowServiceImpl;
import cn.dorrivik.workflow.engine.service.impl.CommonReviewServiceImpl;
import cn.dorrivik.workflow.engine.service.impl.DefaultWorkflowStatusSelector;
import cn.dorrivik.workflow.engine.service.impl.TaskManageServiceImpl;
import cn.dorrivik.workflow.engine.service.impl.UtAttachmentServiceImpl;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.baomidou.mybatisplus.core.incrementer.IKeyGenerator;
import com.baomidou.mybatisplus.extension.incrementer.PostgreKeyGenerator;

import org.springframework.boot.autoconfigure.AutoConfigurationPackage;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.data.jpa.JpaRepositoriesAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 工作流引擎自动配置
 * <p>
 * 登记本包为自动配置包，使 MyBatis-Plus 的 Mapper、JPA 的实体与 Repository 随宿主一同扫描；
 * 按 uni.workflow.jpa.jpa 选用 JPA 或 MyBatis-Plus 实现的 JdbcService；开启 @Async，审核通知异步发送。
 */
@Configuration(proxyBeanMethods = false)
@EnableAsync
@AutoConfigurationPackage
@AutoConfigureBefore({HibernateJpaAutoConfiguration.class, JpaRepositoriesAutoConfiguration.class,
        MybatisPlusAutoConfiguration.class})
@Import({WorkflowJpaProperties.class, CustomPrefixProperties.class, MinioBuckProperties.class,
        NameSpaceToBucketName.class})
public class WorkflowEngineAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public JdbcService jdbcService(WorkflowJpaProperties workflowJpaProperties) {
        // Boolean.TRUE.equals treats a missing or null jpa flag as false, so MyBatis-Plus is the
        // default and only an explicit true selects the JPA implementation; the choice stays fixed
        // for the life of this singleton bean.
        return Boolean.TRUE.equals(workflowJpaProperties.getJpa()) ? new JpaServiceImpl() : new MybatisServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public CbWorkflowService cbWorkflowService() {
        return new CbWorkflowServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public CommonReviewService commonReviewService() {
        return new CommonReviewServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public TaskManageService taskManageService() {
        return new TaskManageServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public UtAttachmentService utAttachmentService() {
        return new UtAttachmentServiceImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public CacheUpdateService cacheUpdateService() {
        return new CacheUpdateServiceImpl();
    }

    // The missing-bean check goes by the return type, so any WorkflowStatusSelector the host
    // defines suppresses this default whatever its bean name.
    @Bean
    @ConditionalOnMissingBean
    public WorkflowStatusSelector defaultWorkflowStatusSelector() {
        return new DefaultWorkflowStatusSelector();
    }

    /**
     * 实体上 @KeySequence 所用的 PostgreSQL 序列主键生成器
     */
    @Bean
    @ConditionalOnMissingBean
    public IKeyGenerator postgreKeyGenerator() {
        // A host on a database other than PostgreSQL can register its own IKeyGenerator, which
        // this condition then leaves in place.
        return new PostgreKeyGenerator();
    }
}
