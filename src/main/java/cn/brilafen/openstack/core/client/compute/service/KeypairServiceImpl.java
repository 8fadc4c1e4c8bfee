/*
 * Converts OpenStack compute keypairs into the project's Keypair entity and deletes them by name,
 * both through the injected OpenstackTemplate's compute client. list copies each remote keypair's
 * name, fingerprint and public key into a fresh list, and delete turns the remote action's result
 * into 1 or 0.
 */
package cn.brilafen.openstack.core.client.compute.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.KeypairService;
import cn.brilafen.openstack.core.entity.compute.Keypair;

import java.util.ArrayList;
import java.util.List;

import org.openstack4j.model.common.ActionResponse;
import org.springframework.stereotype.Component;

/**
 * @description: OPenstack Keypair Service Implement
 */
@Component
public class KeypairServiceImpl implements KeypairService {

    private final OpenstackTemplate openstackTemplate;

    public KeypairServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public List<Keypair> list() {
        // The fully qualified type keeps the openstack4j Keypair apart from the imported entity
        // that has the same simple name.
        List<? extends org.openstack4j.model.compute.Keypair> opsKeypairs = openstackTemplate.compute().keypairs().list();
        ArrayList<Keypair> keypairArrayList = new ArrayList<>();
        for (org.openstack4j.model.compute.Keypair opsKeypair : opsKeypairs) {
            Keypair keypair = Keypair.builder()
                    .name(opsKeypair.getName())
                    .fingerprint(opsKeypair.getFingerprint())
                    .publicKey(opsKeypair.getPublicKey()).build();
            keypairArrayList.add(keypair);
        }
        return keypairArrayList;
    }

    @Override
    public int delete(String name) {
        ActionResponse actionResponse = openstackTemplate.compute().keypairs().delete(name);
        // Success gives 1 and any unsuccessful response gives 0.
        return actionResponse.isSuccess() ?1:0;
    }
}
