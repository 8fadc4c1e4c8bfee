package cn.brilafen.openstack.core.client.heat;

import cn.brilafen.openstack.core.entity.heat.Event;
import cn.brilafen.openstack.core.query.EventQuery;

import java.util.List;

public interface EventsService {

    /**
     *  List all events for the specified stack
     * @param eventQuery the eventQuery
     * @return List
     */
     List<Event> list(EventQuery eventQuery);

    /**
     * Show the details of the specified event
     * @param eventQuery the eventQuery
     * @return Event
     */
     Event show(EventQuery eventQuery);
}
