/*
 * Serves flavors through the compute api of the shared OpenstackTemplate and turns each
 * openstack4j flavor into the project's Flavor entity. Lookup by name and the paged listing both
 * fetch the whole list and filter it in memory, so each of those calls costs one full list
 * request. Creation fills in defaults for missing sizes before it builds the request.
 */
package cn.brilafen.openstack.core.client.compute.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.FlavorService;
import cn.brilafen.openstack.core.entity.compute.Flavor;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Strings;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.openstack4j.api.Builders;
import org.springframework.stereotype.Component;

/**
 * @description: Openstack Flavor Service Implement
 */
@Component
public class FlavorServiceImpl implements FlavorService {

    private final OpenstackTemplate openstackTemplate;

    public FlavorServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public Flavor get(String id) {
        // A null result from the lookup passes through translateFlavor and comes back as null.
        return translateFlavor(openstackTemplate.compute().flavors().get(id));
    }

    @Override
    public Flavor getByName(String name) {
        // Returns the first match in list order, or null when no name matches.
        return list().stream().filter(flavor -> Strings.equals(flavor.getName(), name)).findFirst().orElse(null);
    }

    @Override
    public List<Flavor> list() {
        return openstackTemplate.compute().flavors().list().stream().map(this::translateFlavor).collect(Collectors.toList());
    }

    /**
     * A null query returns every flavor, with null offset and limit given to PageImpl. A blank
     * name skips filtering. Otherwise the name is a case-sensitive substring, so "m1" keeps both
     * "m1.small" and "m1.large". The offset and limit are applied by PageImpl after filtering.
     */
    @Override
    public Page<Flavor> list(PageQuery pageQuery) {
        List<Flavor> flavors = list();
        if (Objects.isNull(pageQuery)) {
            return PageImpl.of(flavors, null, null);
        }
        if (Strings.isNotBlank(pageQuery.getName())) {
            flavors = flavors.stream().filter(flavor -> flavor.getName().
                    contains(pageQuery.getName())).collect(Collectors.toList());
        }
        return PageImpl.of(flavors, pageQuery.getOffset(), pageQuery.getLimit());
    }

    @Override
    public Flavor create(Flavor flavor) {
        // Missing disk, swap and ephemeral sizes become 0, and a missing rxtx factor becomes 1.0.
        // The flavor is public unless getPublic is explicitly FALSE, so null counts as public. Ram
        // and vcpus are passed as they are.
        org.openstack4j.model.compute.Flavor opsFlavor = Builders.flavor()
                .name(flavor.getName())
                .ram(flavor.getRam())
                .vcpus(flavor.getVcpus())
                .disk(flavor.getDisk() == null ? 0 : flavor.getDisk())
                .swap(flavor.getSwap() == null ? 0 : flavor.getSwap())
                .ephemeral(flavor.getEphemeral() == null ? 0 : flavor.getEphemeral())
                .rxtxFactor(flavor.getRxtxFactor() == null ? 1.0f : flavor.getRxtxFactor())
                .isPublic(!Boolean.FALSE.equals(flavor.getPublic()))
                .build();
        return translateFlavor(openstackTemplate.compute().flavors().create(opsFlavor));
    }

    @Override
    public int delete(String id) {
        // Returns 1 when the delete response reports success and 0 otherwise.
        return openstackTemplate.compute().flavors().delete(id).isSuccess() ? 1 : 0;
    }

    /**
     * The rxtx factor is cast to int, which truncates it, so 1.5 becomes 1. A null public flag
     * from openstack4j maps to false.
     */
    private Flavor translateFlavor(org.openstack4j.model.compute.Flavor opsFlavor) {
        if (opsFlavor == null) {
            return null;
        }
        Flavor flavor = Flavor.builder()
                .name(opsFlavor.getName())
                .ram(opsFlavor.getRam())
                .vcpus(opsFlavor.getVcpus())
                .disk(opsFlavor.getDisk())
                .swap(opsFlavor.getSwap())
                .ephemeral(opsFlavor.getEphemeral())
                .rxtxFactor((int) opsFlavor.getRxtxFactor())
                .isPublic(Boolean.TRUE.equals(opsFlavor.isPublic()))
                .build();
        flavor.setId(opsFlavor.getId());
        return flavor;
    }
}
