package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The output and exit code of a command run in a container
 */
public class ContainerExecCmdResult {

	@JsonProperty("output")
	private String output;

	@JsonProperty("exit_code")
	private Integer exitCode;

	public ContainerExecCmdResult() {
	}

	public ContainerExecCmdResult(String output, int exitCode) {
		this.output = output;
		this.exitCode = exitCode;
	}

	public String getOutput() {
		return output;
	}

	public Integer getExitCode() {
		return exitCode;
	}
}
