package cn.brilafen.openstack.core.entity.heat;

import org.openstack4j.model.ModelEntity;

public interface StackAction  extends ModelEntity {

    /**
     * @return the suspend action
     */
	String getSuspend();

    /**
     * @return the resume action
     */
	String getResume();
	
	

}
