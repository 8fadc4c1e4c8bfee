package cn.brilafen.openstack.example;

import cn.brilafen.openstack.core.OpenstackTemplate;

import org.openstack4j.model.identity.v3.Project;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;

/**
 * A host application of the starter: signs in to the cloud and prints the project of its token.
 * Its defaults point at the stand-in cloud of stubs/ on port 5000; command-line arguments override them.
 */
@SpringBootApplication
public class ExampleApplication {

	public static void main(String[] args) {
		new SpringApplicationBuilder(ExampleApplication.class)
				.properties("openstack.cloud-uri=http://127.0.0.1:5000/identity/v3",
						"openstack.username=admin",
						"openstack.password=secret",
						"openstack.domain-name=Default",
						"openstack.project-name=demo")
				.run(args);
	}

	@Bean
	public CommandLineRunner printProject(OpenstackTemplate openstackTemplate) {
		return args -> {
			Project project = openstackTemplate.token().getProject();
			System.out.println("Signed in to project " + project.getName() + " (" + project.getId() + ")");
		};
	}
}
