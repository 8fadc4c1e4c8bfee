/*
 * Fetches Heat events through the shared OpenstackTemplate client and copies each one into the
 * module's own Event entity. list picks one of two stack-level listing calls, depending on which
 * query fields are filled. show fetches a single event addressed by stack, resource and event id.
 */
package cn.brilafen.openstack.core.client.heat.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.heat.EventsService;
import cn.brilafen.openstack.core.entity.heat.Event;
import cn.brilafen.openstack.core.query.EventQuery;
import cn.brilafen.openstack.utils.Strings;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class EventsServiceImpl implements EventsService {

    private final OpenstackTemplate openstackTemplate;

    public EventsServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public List<Event> list(EventQuery eventQuery) {
        return translateEvent(eventQuery);
    }

    @Override
    public Event show(EventQuery eventQuery) {
        return translateEventForEntity(eventQuery);
    }

    private List<Event> translateEvent(EventQuery eventQuery) {
        // Starts empty, so a query that matches neither branch below returns an empty list without
        // calling the service; that includes a query with an eventId or without a stackId.
        List<? extends org.openstack4j.model.heat.Event> events=Collections.emptyList();
        // Whole-stack listing: needs a stackId and no resourceName or eventId.
        if(Strings.isBlank(eventQuery.getResourceName())&&Strings.isBlank(eventQuery.getEventId())&&
                Strings.isNotBlank(eventQuery.getStackId())){
            events=openstackTemplate.heat().events().list(eventQuery.getStackName(),eventQuery.getStackId());
        }
        // Listing narrowed to one resource. This branch needs a non-blank resourceName and the
        // first needs a blank one, so at most one call runs.
        if(Strings.isBlank(eventQuery.getEventId())&&Strings.isNotBlank(eventQuery.getStackId())&&
                Strings.isNotBlank(eventQuery.getResourceName())){
            events=openstackTemplate.heat().events().list(eventQuery.getStackName(),eventQuery.getStackId(),
                    eventQuery.getResourceName());
        }
        return events.stream().map(evt->{
            Event.Builder event = Event.builder();
            event.localReourceId(evt.getLocalReourceId());
            event.resourceName(evt.getResourceName());
            event.resourceStatus(evt.getResourceStatus());
            event.physicalResourceId(evt.getPhysicalResourceId());
            event.resourceType(evt.getResourceType());
            event.time(evt.getTime());
            // The id is not passed through the builder; it is set on the built object afterwards.
            Event built = event.build();
            built.setId(evt.getId());
            return built;
        }).collect(Collectors.toList());
    }
    /**
     * Passes all four query fields unchanged to the single-event lookup. A null from the client
     * yields null rather than an exception, and the fields are copied as in the listing mapping.
     */
    private Event translateEventForEntity(EventQuery eventQuery) {
        org.openstack4j.model.heat.Event heatEvent = openstackTemplate.heat().
                events().show(eventQuery.getStackName(),
                eventQuery.getStackId(),
                eventQuery.getResourceName(),
                eventQuery.getEventId());
        if(heatEvent==null){
            return null;
        }
        Event.Builder builder= Event.builder();
        builder.localReourceId(heatEvent.getLocalReourceId());
        builder.resourceName(heatEvent.getResourceName());
        builder.resourceStatus(heatEvent.getResourceStatus());
        builder.physicalResourceId(heatEvent.getPhysicalResourceId());
        builder.resourceType(heatEvent.getResourceType());
        builder.time(heatEvent.getTime());
        Event event=builder.build();
        event.setId(heatEvent.getId());
        return event;
    }
}
