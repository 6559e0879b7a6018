package cn.dorrivik.workflow.host;

import cn.dorrivik.stubs.StandInConfiguration;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * 测试用宿主应用：加载工作流引擎，并引入消息服务与对象存储的替身配置
 */
@SpringBootApplication
@Import(StandInConfiguration.class)
public class TestHostApplication {
}
